package org.conqat.engine.service.config;

import java.util.List;

/** How the nodes of a Melnevo cluster find each other. */
public class DistributionConfiguration {

	/** The distribution layers. */
	public enum ELayer {

		/** A single node. */
		LOCAL,

		/** Hazelcast members on this machine. */
		HAZELCAST
	}

	private final ELayer layer;

	private final int port;

	private final List<Integer> memberPorts;

	/** Constructor. */
	public DistributionConfiguration(ELayer layer, int port, List<Integer> memberPorts) {
		this.layer = layer;
		this.port = port;
		this.memberPorts = memberPorts;
	}

	/** Returns the layer. */
	public ELayer getLayer() {
		return layer;
	}

	/** Returns the Hazelcast port of this node. */
	public int getPort() {
		return port;
	}

	/** Returns the Hazelcast ports of the members on this machine. */
	public List<Integer> getMemberPorts() {
		return memberPorts;
	}
}
