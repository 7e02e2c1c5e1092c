/*
 * Checks the two distribution layers. Two servers, each running in its own JVM and given the
 * other's Hazelcast port as a member, must form a two-member cluster. A third member started
 * inside the test then publishes on the clock drift topic, and one server must log a drift
 * warning. Separately, a local broker publishing on the clear topic must empty a cache obtained
 * through the storage cache registry.
 */
package com.melnevo.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hazelcast.core.HazelcastInstance;
import com.melnevo.index.distribution.HazelcastFactory;
import com.melnevo.index.distribution.HazelcastMessageBroker;
import com.melnevo.index.utils.ClockDriftDetector;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.conqat.engine.persistence.cache.StorageCacheRegistry;
import org.conqat.engine.persistence.cache.SynchronizedCacheAccess;
import org.conqat.engine.persistence.distribution.LocalMessageBroker;
import org.conqat.engine.service.config.DistributionConfiguration;
import org.conqat.engine.service.permissions.PermissionCache;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The distribution layers: a Hazelcast cluster of two servers, clock drift, cache clearing. */
class DistributionTest {

	@TempDir
	Path dir;

	/**
	 * Writes a properties file that selects the Hazelcast layer, sets this member's port and lists
	 * both ports as members, so each member can find the other. The server then starts in its own
	 * subfolder of the temporary directory.
	 */
	MelnevoServer startMember(String name, int port, int otherPort) throws Exception {
		Path memberDir = dir.resolve(name);
		MelnevoServer.configure(memberDir, "melnevo.properties", "distribution.layer=HAZELCAST\n"
				+ "distribution.hazelcast.port=" + port + "\ndistribution.hazelcast.members=" + port + "," + otherPort);
		return new MelnevoServer(memberDir);
	}

	@Test
	void hazelcastServersFormClusterAndWarnOfClockDrift() throws Exception {
		int first = MelnevoServer.freePort();
		int second = MelnevoServer.freePort();
		try (MelnevoServer a = startMember("a", first, second); MelnevoServer b = startMember("b", second, first)) {
			// The second member logs the two-member view once it has joined the first. waitFor
			// gives up after a minute, and the output then serves as the failure message.
			assertTrue(b.waitFor("Members {size:2"), b.output());
			HazelcastInstance member = HazelcastFactory.createHazelcastInstance(new DistributionConfiguration(
					DistributionConfiguration.ELayer.HAZELCAST, MelnevoServer.freePort(), List.of(first)), LogManager.getLogger());
			// The in-test member joins through the first server's port before it publishes, so
			// server a receives the message on the drift topic.
			new HazelcastMessageBroker(member).publish(ClockDriftDetector.TOPIC, "0");
			assertTrue(a.waitFor("Clock drift of"), a.output());
			member.shutdown();
		}
	}

	@Test
	void publishedChangeClearsCaches() {
		LocalMessageBroker broker = new LocalMessageBroker();
		SynchronizedCacheAccess<PermissionCache> cache = StorageCacheRegistry.createCacheProvider(broker)
				.getCacheProvider("__global__").getCacheAccess(PermissionCache.class);
		cache.access(permissions -> permissions.put("bob", Set.of("ADMIN")));
		// An empty payload on the clear topic is enough to empty the cache that was filled just
		// before.
		broker.publish(StorageCacheRegistry.CLEAR_TOPIC, "");
		assertTrue(cache.access(PermissionCache::isEmpty));
	}
}
