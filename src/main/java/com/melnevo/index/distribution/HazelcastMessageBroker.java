/*
 * Publishes and subscribes to string messages on Hazelcast topics named by the caller; clock drift
 * detection and the backup loader's cache-clear notice use this interface.
 */
package com.melnevo.index.distribution;

import com.hazelcast.core.HazelcastInstance;

import java.util.function.Consumer;

import org.conqat.engine.persistence.distribution.IMessageBroker;

/** Messages through the Hazelcast cluster's topics. */
public class HazelcastMessageBroker implements IMessageBroker {

	private final HazelcastInstance hazelcastInstance;

	/** Constructor. */
	public HazelcastMessageBroker(HazelcastInstance hazelcastInstance) {
		this.hazelcastInstance = hazelcastInstance;
	}

	@Override
	public void publish(String topic, String message) {
		hazelcastInstance.<String>getTopic(topic).publish(message);
	}

	@Override
	public void subscribe(String topic, Consumer<String> listener) {
		// Each listener receives only the message payload, not the sender or the publish time.
		hazelcastInstance.<String>getTopic(topic).addMessageListener(message -> listener.accept(message.getMessageObject()));
	}
}
