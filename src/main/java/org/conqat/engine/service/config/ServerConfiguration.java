package org.conqat.engine.service.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.conqat.engine.service.config.DistributionConfiguration.ELayer;

/** The server's settings, read from a properties file (see the README for the properties). */
public class ServerConfiguration {

	private static final Logger LOGGER = LogManager.getLogger();

	private final Properties properties;

	private final int httpPort;

	private final int httpsPort;

	private final int numWorkers;

	private final DatabaseConfiguration databaseConfiguration;

	private final DistributionConfiguration distributionConfiguration;

	private ServerConfiguration(Properties properties) throws ConfigurationException {
		this.properties = properties;
		httpPort = getInt("server.port", "8080");
		httpsPort = getInt("server.https.port", "");
		numWorkers = getInt("engine.workers", "2");
		databaseConfiguration = new DatabaseConfiguration(getEnum(EDatabaseType.class, "database.type", "MVSTORE"),
				new File(get("database.directory", "storage")), get("database.sharding", ""));
		int hazelcastPort = getInt("distribution.hazelcast.port", "5701");
		List<Integer> memberPorts = new ArrayList<>();
		for (String port : get("distribution.hazelcast.members", String.valueOf(hazelcastPort)).split(",")) {
			memberPorts.add(parseInt("distribution.hazelcast.members", port.trim()));
		}
		distributionConfiguration = new DistributionConfiguration(getEnum(ELayer.class, "distribution.layer", "LOCAL"),
				hazelcastPort, memberPorts);
	}

	/** Reads the configuration from the file. */
	public static ServerConfiguration loadFromPropertiesFile(File file) throws IOException, ConfigurationException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return new ServerConfiguration(properties);
	}

	/** The configuration without a properties file. */
	public static ServerConfiguration defaultConfiguration() throws ConfigurationException {
		return new ServerConfiguration(new Properties());
	}

	private String get(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue).trim();
	}

	private int getInt(String key, String defaultValue) throws ConfigurationException {
		String value = get(key, defaultValue);
		return value.isEmpty() ? -1 : parseInt(key, value);
	}

	private static int parseInt(String key, String value) throws ConfigurationException {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new ConfigurationException("Invalid number for " + key + ": " + value);
		}
	}

	private <E extends Enum<E>> E getEnum(Class<E> type, String key, String defaultValue)
			throws ConfigurationException {
		String value = get(key, defaultValue);
		try {
			return Enum.valueOf(type, value.toUpperCase());
		} catch (IllegalArgumentException e) {
			throw new ConfigurationException("Unknown value for " + key + ": " + value);
		}
	}

	/** Logs every setting but the key store password. */
	public void logConfigSettings() {
		Properties shown = toInstanceConfiguration();
		shown.remove("server.https.keystore-password");
		LOGGER.info("Configuration (the README lists the defaults): " + shown);
	}

	/** Returns the folder of the custom checks. */
	public File getCustomChecksDirectory() {
		return new File(get("custom-checks.directory", "custom-checks"));
	}

	/** Returns the distribution settings. */
	public DistributionConfiguration getDistributionConfiguration() {
		return distributionConfiguration;
	}

	/** Returns the database settings. */
	public DatabaseConfiguration getDatabaseConfiguration() {
		return databaseConfiguration;
	}

	/** Returns the number of analysis workers. */
	public int getNumWorkers() {
		return numWorkers;
	}

	/** Whether HTTP is served. */
	public boolean isHttpConfigured() {
		return httpPort >= 0;
	}

	/** Returns the HTTP port. */
	public int getHttpPort() {
		return httpPort;
	}

	/** Whether HTTPS is served: it needs a port, a key store and its password. */
	public boolean isHttpsConfigured() {
		return httpsPort >= 0 && !get("server.https.keystore", "").isEmpty()
				&& properties.containsKey("server.https.keystore-password");
	}

	/** Returns the HTTPS port. */
	public int getHttpsPort() {
		return httpsPort;
	}

	/** Returns the key store file of HTTPS. */
	public File getHttpsKeyStore() {
		return new File(get("server.https.keystore", ""));
	}

	/** Returns the password of the HTTPS key store. */
	public char[] getHttpsKeyStorePassword() {
		return get("server.https.keystore-password", "").toCharArray();
	}

	/** Returns the settings the analysis engine is given. */
	public Properties toInstanceConfiguration() {
		return (Properties) properties.clone();
	}

	/** Returns the path the server is served under, without slashes around it. */
	public String getUrlPrefix() {
		return get("server.url-prefix", "").replaceAll("^/+|/+$", "");
	}

	/** Returns the name of this instance. */
	public String getInstanceName() {
		return get("server.instance-name", "Melnevo");
	}
}
