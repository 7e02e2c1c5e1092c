/*
 * Hands out one ReentrantLock per name, created on first request.
 */
package org.conqat.engine.persistence.distribution;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** The locks of a single node. */
public class LocalLockProvider implements ILockProvider {

	private final Map<String, Lock> locks = new ConcurrentHashMap<>();

	@Override
	public Lock getLock(String name) {
		// computeIfAbsent is atomic, so concurrent callers of a name share one lock.
		return locks.computeIfAbsent(name, key -> new ReentrantLock());
	}
}
