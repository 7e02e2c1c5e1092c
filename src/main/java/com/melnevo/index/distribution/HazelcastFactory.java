/*
 * Builds a Hazelcast configuration that binds to the loopback address on the configured port and
 * joins only by TCP/IP to the listed member ports on the same host. It then starts the member,
 * which blocks until Hazelcast has started.
 */
package com.melnevo.index.distribution;

import com.hazelcast.config.Config;
import com.hazelcast.config.JoinConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

import java.net.InetAddress;

import org.apache.logging.log4j.Logger;
import org.conqat.engine.service.config.DistributionConfiguration;

/** Starts the embedded Hazelcast member of this node, joined to the configured members on loopback. */
public class HazelcastFactory {

	/** Starts the member. */
	public static HazelcastInstance createHazelcastInstance(DistributionConfiguration configuration, Logger logger) {
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		Config config = new Config();
		config.setClusterName("melnevo");
		// Keeps the member from reporting usage data to Hazelcast and routes its logging through
		// log4j2.
		config.setProperty("hazelcast.phone.home.enabled", "false");
		config.setProperty("hazelcast.logging.type", "log4j2");
		config.setProperty("hazelcast.local.localAddress", host);
		// With auto-increment off, a taken port makes start-up fail instead of moving to a port
		// that the other members' lists do not name.
		config.getNetworkConfig().setPort(configuration.getPort()).setPortAutoIncrement(false);
		JoinConfig join = config.getNetworkConfig().getJoin();
		join.getMulticastConfig().setEnabled(false);
		join.getAutoDetectionConfig().setEnabled(false);
		join.getTcpIpConfig().setEnabled(true);
		for (int port : configuration.getMemberPorts()) {
			join.getTcpIpConfig().addMember(host + ":" + port);
		}
		logger.info("Starting Hazelcast on port " + configuration.getPort() + " with members on ports "
				+ configuration.getMemberPorts());
		return Hazelcast.newHazelcastInstance(config);
	}
}
