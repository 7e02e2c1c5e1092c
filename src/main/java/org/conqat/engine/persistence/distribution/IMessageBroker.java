package org.conqat.engine.persistence.distribution;

import java.util.function.Consumer;

/** Sends messages to every node of the cluster, this one included. */
public interface IMessageBroker {

	/** Sends the message to the topic's listeners. */
	void publish(String topic, String message);

	/** Adds a listener of the topic. */
	void subscribe(String topic, Consumer<String> listener);
}
