package com.melnevo.index.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.conqat.engine.persistence.distribution.IMessageBroker;

/** Each node publishes its clock every minute; a node that receives a clock far from its own warns. */
public class ClockDriftDetector {

	private static final Logger LOGGER = LogManager.getLogger();

	/** The topic of the clocks. */
	public static final String TOPIC = "melnevo.clock";

	/** The largest drift that is not warned of. */
	private static final long MAX_DRIFT_MILLIS = 10000;

	/** Listens to the other nodes' clocks and publishes this one's. */
	public static void setup(IMessageBroker messageBroker) {
		messageBroker.subscribe(TOPIC, message -> {
			long drift = Long.parseLong(message) - System.currentTimeMillis();
			if (Math.abs(drift) > MAX_DRIFT_MILLIS) {
				LOGGER.warn("Clock drift of " + drift + " ms to another node of the cluster detected");
			}
		});
		new Timer("Clock drift detection", true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				messageBroker.publish(TOPIC, String.valueOf(System.currentTimeMillis()));
			}
		}, 0, 60000);
	}
}
