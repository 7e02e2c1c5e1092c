/*
 * Calls each listener of the topic synchronously on the publishing thread; delivery stays within
 * this JVM.
 */
package org.conqat.engine.persistence.distribution;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The messages of a single node. */
public class LocalMessageBroker implements IMessageBroker {

	/**
	 * Copy-on-write lists let listeners subscribe while a publish iterates.
	 */
	private final Map<String, List<Consumer<String>>> listeners = new ConcurrentHashMap<>();

	@Override
	public void publish(String topic, String message) {
		// A topic nobody subscribed to drops the message.
		listeners.getOrDefault(topic, List.of()).forEach(listener -> listener.accept(message));
	}

	@Override
	public void subscribe(String topic, Consumer<String> listener) {
		listeners.computeIfAbsent(topic, key -> new CopyOnWriteArrayList<>()).add(listener);
	}
}
