/*
 * Hands out Hazelcast CP-subsystem locks by name, so each node that asks for the same name, such
 * as the backup lock, gets one lock shared across the cluster.
 */
package com.melnevo.index.distribution;

import com.hazelcast.core.HazelcastInstance;

import java.util.concurrent.locks.Lock;

import org.conqat.engine.persistence.distribution.ILockProvider;

/** Locks shared by the Hazelcast cluster. */
public class HazelcastLockProvider implements ILockProvider {

	private final HazelcastInstance hazelcastInstance;

	/** Constructor. */
	public HazelcastLockProvider(HazelcastInstance hazelcastInstance) {
		this.hazelcastInstance = hazelcastInstance;
	}

	@Override
	public Lock getLock(String name) {
		return hazelcastInstance.getCPSubsystem().getLock(name);
	}
}
