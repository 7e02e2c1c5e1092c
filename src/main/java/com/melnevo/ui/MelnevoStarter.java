package com.melnevo.ui;

import com.hazelcast.core.HazelcastInstance;
import com.melnevo.core.options.InstanceIdOption;
import com.melnevo.core.rest.HttpClientUtils;
import com.melnevo.core.rest.RestClientUtils;
import com.melnevo.core.tfs.MelnevoTfsConnectionAdvisor;
import com.melnevo.index.backup.snapshot.StorageSnapshotBackupUtils;
import com.melnevo.index.backup.write.BackupExportOptions;
import com.melnevo.index.backup.write.BackupExportStatus;
import com.melnevo.index.backup.write.BackupWriter;
import com.melnevo.index.backup.write.BackupWritingParameters;
import com.melnevo.index.configuration.AnalysisProfileUtils;
import com.melnevo.index.configuration.ArtifactVersionUtil;
import com.melnevo.index.configuration.MelnevoIoAnalysisProfileUtils;
import com.melnevo.index.dashboard.DashboardUtils;
import com.melnevo.index.dashboard.templates.DashboardTemplateIndex;
import com.melnevo.index.distribution.HazelcastFactory;
import com.melnevo.index.distribution.HazelcastLockProvider;
import com.melnevo.index.distribution.HazelcastMessageBroker;
import com.melnevo.index.utils.ClockDriftDetector;
import com.melnevo.index.utils.StorageSystemPerformanceInfoFragment;
import com.melnevo.index.utils.MelnevoSystemInfoFragment;

import eu.cqse.check.framework.core.registry.CheckRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.conqat.engine.core.bundle.BundleContextUtils;
import org.conqat.engine.core.configuration.EFeatureToggle;
import org.conqat.engine.core.configuration.MelnevoInstallationUtils;
import org.conqat.engine.core.core.ConQATException;
import org.conqat.engine.index.EStartableComponent;
import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.index.configuration.GlobalSchemaRegistry;
import org.conqat.engine.index.license.LicenseManager;
import org.conqat.engine.index.migration.EStorageSystemVersion;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.run.ProcessIdManager;
import org.conqat.engine.index.run.shutdown.ShutdownManager;
import org.conqat.engine.index.run.worker.WorkerCluster;
import org.conqat.engine.index.system_info.JavaSystemInfoFragment;
import org.conqat.engine.index.system_info.SystemInfoCollector;
import org.conqat.engine.index.system_info.SystemInfoIndex;
import org.conqat.engine.persistence.cache.StorageCacheRegistry;
import org.conqat.engine.persistence.distribution.ILockProvider;
import org.conqat.engine.persistence.distribution.IMessageBroker;
import org.conqat.engine.persistence.distribution.LocalLockProvider;
import org.conqat.engine.persistence.distribution.LocalMessageBroker;
import org.conqat.engine.persistence.index.MetaIndex;
import org.conqat.engine.persistence.index.schema.IndexSchema;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystemProvider;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.persistence.store.crypto.EncryptedStorageHandler;
import org.conqat.engine.persistence.store.monitoring.MonitoringToggle;
import org.conqat.engine.persistence.store.monitoring.OperationMonitor;
import org.conqat.engine.persistence.store.monitoring.StorageSystemMonitor;
import org.conqat.engine.persistence.store.sharded.IShardingStrategy;
import org.conqat.engine.persistence.store.sharded.ShardingStorageSystemProvider;
import org.conqat.engine.service.ServerStartFailedException;
import org.conqat.engine.service.ServiceServer;
import org.conqat.engine.service.config.ConfigurationException;
import org.conqat.engine.service.config.DatabaseConfiguration;
import org.conqat.engine.service.config.DistributionConfiguration;
import org.conqat.engine.service.config.ServerConfiguration;
import org.conqat.engine.service.fileloader.FileLoaderRegistry;
import org.conqat.engine.service.fileloader.IFileLoader;
import org.conqat.engine.service.user.ProvisionedUserUtils;
import org.conqat.engine.service.user.UserUtils;
import org.conqat.lib.commons.net.TrustAllCertificatesManager;
import org.conqat.lib.commons.options.CommandLineBase;
import org.conqat.lib.commons.options.Option;
import org.conqat.lib.commons.resources.Resource;
import org.conqat.lib.commons.resources.ResourceException;
import org.conqat.lib.commons.resources.ResourceUtils;
import org.conqat.lib.commons.string.StringUtils;

/** Parses the command line and starts the server */
public class MelnevoStarter extends CommandLineBase {

	/** Failure message when crypto request-response test failed. */
	private static final String CRYPTO_FAILED_MESSAGE = "Testing cryptography failed. "
			+ "Most likely your JVM does not support the Unlimited Strength Jurisdiction Policy. "
			+ "Please see the user guide for details and install a recent version of Java. \n" + "Current version used: ";

	private static final String CRYPTO_FILE_NAME = "melnevo.key";

	/**
	 * The default dashboard template. Relative to this Class's location.
	 */
	private static final String DEFAULT_DASHBOARD_TEMPLATE = "dashboard-templates/Overview Dashboard.tstemplate";

	/** The name of the Melnevo properties file. */
	private static final String DEFAULT_CONFIG_FILE_NAME = "melnevo.properties";

	/** Resource directory of the analysis profiles imported for audit licenses. */
	private static final String AUDIT_ANALYSIS_PROFILE_DIRECTORY_NAME = "analysis-profiles/audit";

	/** Resource directory of the analysis profiles imported by default. */
	private static final String DEFAULT_ANALYSIS_PROFILE_DIRECTORY_NAME = "analysis-profiles/default";

	/**
	 * The system property to use to disable certificate checks entirely.
	 */
	private static final boolean DISABLE_SSL_CERTIFICATE_VALIDATION_COMPLETELY = Boolean
			.getBoolean("com.melnevo.disable-ssl-certificate-validation");

	/**
	 * The system property giving the location of the snapshot backup to load on startup.
	 */
	private static final String SNAPSHOT_LOAD_LOCATION_PARAMETER = "com.melnevo.snapshot-backup.load-location";

	/** The log. */
	private static final Logger LOGGER = LogManager.getLogger();

	/** The index layer. */
	private IndexLayer indexLayer;

	/** The lock provider. */
	private ILockProvider lockProvider;

	/** The message bus. */
	private IMessageBroker messageBroker;

	/** A list of files to be loaded after server startup. */
	private final List<File> startupFiles = new ArrayList<>();

	/** The config file. */
	private File configFile;

	/** Creates the server object and starts it. */
	public static void main(String[] args) {
		BundleContextUtils.createBundleContext(org.conqat.engine.abap.BundleContext.class);
		BundleContextUtils.createBundleContext(com.melnevo.check.BundleContext.class);
		BundleContextUtils.createBundleContext(com.melnevo.core.BundleContext.class);
		BundleContextUtils.createBundleContext(org.conqat.engine.service.BundleContext.class);
		BundleContextUtils.createBundleContext(org.conqat.engine.index.BundleContext.class);
		BundleContextUtils.createBundleContext(com.melnevo.index.BundleContext.class);
		BundleContextUtils.createBundleContext(com.melnevo.service.BundleContext.class);
		BundleContextUtils.createBundleContext(BundleContext.class);
		MelnevoStarter melnevoStarter = new MelnevoStarter();
		melnevoStarter.initFromCommandLine(args);
		melnevoStarter.run();
	}

	/**
	 * Creates the server object and starts it.
	 */
	private void run() {
		try {
			if (DISABLE_SSL_CERTIFICATE_VALIDATION_COMPLETELY) {
				disableCertificateValidationCompletely();
			} else {
				TrustStoreValidator.validateTrustStoreConfiguration();
			}
			setupCryptoKeys();
			ServerConfiguration configuration = getConfiguration();
			configuration.logConfigSettings();

			CheckRegistry.getInstance().registerCheckDirectory(configuration.getCustomChecksDirectory());

			configureDistributionInfrastructure(configuration);

			DatabaseConfiguration databaseConfiguration = configuration.getDatabaseConfiguration();
			IStorageSystemProvider rawStorageSystemProvider = createStorageSystemProvider(configuration,
					databaseConfiguration);
			this.indexLayer = new IndexLayer(rawStorageSystemProvider,
					StorageCacheRegistry.createCacheProvider(messageBroker), messageBroker,
					databaseConfiguration.getStorageDirectory());

			addShutdownHook();

			checkForStorageSnapshotLoad();

			initializeGlobalStorageSystem();

			indexLayer = installStorageMonitoring(indexLayer);

			InstanceIdOption.ensureIdPresent(indexLayer);

			createCoreComponents(configuration);

			ClockDriftDetector.setup(messageBroker);

			startSystemInfoCollection(configuration);

			loadStartupFiles();

			printStartupSuccessMessage(configuration);
		} catch (ConQATException | ConfigurationException | IOException | ServerStartFailedException
				| TrustStoreValidationException e) {
			String message = "Error during startup: " + e.getMessage() + ". Terminating!";
			LOGGER.fatal(message, e);
			System.err.println(message);
			System.exit(1);
		}
	}

	/**
	 * Reads the server configuration and returns the configured sharding strategy and storage
	 * system provider (or several per shard).
	 */
	private IStorageSystemProvider createStorageSystemProvider(ServerConfiguration configuration,
			DatabaseConfiguration databaseConfiguration) throws StorageException {
		String sharding = databaseConfiguration.getShardingDescription();
		if (StringUtils.isEmpty(sharding)) {
			return createSingleStorageSystemProvider(configuration, databaseConfiguration);
		}

		File originalStorageDirectory = databaseConfiguration.getStorageDirectory();
		IShardingStrategy shardingStrategy = IShardingStrategy.parse(sharding, originalStorageDirectory);
		List<IStorageSystemProvider> providers = new ArrayList<>();
		for (int i = 0; i < shardingStrategy.getShardCount(); i++) {
			databaseConfiguration.setStorageDirectory(shardingStrategy.getShardDirectory(i));
			providers.add(createSingleStorageSystemProvider(configuration, databaseConfiguration));
		}

		databaseConfiguration.setStorageDirectory(originalStorageDirectory);
		return new ShardingStorageSystemProvider(shardingStrategy, providers);
	}

	/**
	 * Creates a configured storage system provider using the configured database type to create the
	 * provider using the configuration settings.
	 */
	private IStorageSystemProvider createSingleStorageSystemProvider(ServerConfiguration configuration,
			DatabaseConfiguration databaseConfiguration) throws StorageException {
		return databaseConfiguration.getDatabaseType().createStorageSystemProvider(databaseConfiguration,
				configuration.getNumWorkers(), lockProvider);
	}

	/**
	 * Monitors the given indexlayer, only if specified to in the {@link MonitoringToggle}
	 */
	private static IndexLayer installStorageMonitoring(IndexLayer indexLayer) throws StorageException {
		if (!MonitoringToggle.ENABLE_STORAGE_MONITORING) {
			return indexLayer;
		}

		long threshold = Long.MAX_VALUE;
		OperationMonitor.ISlowOperationReporter reporter = OperationMonitor.ISlowOperationReporter.EMPTY;
		if (MonitoringToggle.ENABLE_SLOW_OPERATION_REPORTING) {
			threshold = MonitoringToggle.SLOW_OPERATION_MONITORING_THRESHOLD_NANOS;
			reporter = (operationName, storeName, runtimeNanos, keyCount) -> {
				LOGGER.warn("Slow operation monitoring has been enabled. The following stack-trace is not a bug,"
						+ " but the call location of the slow operation.\n" + "Operation of type " + operationName
						+ " on store " + storeName + " and " + keyCount + " keys took " + (runtimeNanos / 1e6)
						+ " milliseconds", new RuntimeException());
			};
		}
		StorageSystemMonitor monitor = new StorageSystemMonitor(threshold, reporter);
		indexLayer = indexLayer.decorate(monitor);
		startStorageSystemPerformanceDataCollection(indexLayer, monitor);
		return indexLayer;
	}

	/**
	 * Starts a timed task to continuously add performance info fragments to the system info index
	 * and resets monitored data to gather new snapshots.
	 */
	private static void startStorageSystemPerformanceDataCollection(IndexLayer indexLayer,
			StorageSystemMonitor monitor) throws StorageException {
		SystemInfoIndex systemInfoIndex = indexLayer.openGlobalIndex(SystemInfoIndex.class);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					systemInfoIndex
							.insertFragment(new StorageSystemPerformanceInfoFragment(monitor.reportAndResetAll()));
				} catch (StorageException e) {
					LOGGER.error("Error while collecting storage system performance data: " + e.getMessage(), e);
				}
			}
		};
		new Timer("Storage monitoring", true).scheduleAtFixedRate(task, 5000, 5000);
	}

	/**
	 * Performs the blocking load of a Melnevo snapshot backup if configured to do so.
	 */
	private void checkForStorageSnapshotLoad() throws StorageException {
		String snapshotLoadLocation = System.getProperty(SNAPSHOT_LOAD_LOCATION_PARAMETER);
		if (StringUtils.isEmpty(snapshotLoadLocation)) {
			return;
		}

		if (IndexSchema.hasSchema(indexLayer.openRawGlobalStorageSystem())) {
			LOGGER.error("Attempting to load a snapshot backup in a non-empty database! Skipping snapshot import.");
			return;
		}

		LOGGER.warn("Loading storage snapshot backup from " + snapshotLoadLocation + ", which will take some time"
				+ " and delay start up of the server. The web UI and REST API will not be available until "
				+ "loading is completed (you will see another log message then).");
		try {
			StorageSnapshotBackupUtils.readSnapshotBackup(snapshotLoadLocation, indexLayer);
			LOGGER.warn("Loading of the storage snapshot backup completed. Will continue with normal operation.");
		} catch (IOException | StorageException e) {
			LOGGER.error("Failed to load snapshot backup: " + e.getMessage(), e);
			LOGGER.error("Terminating!");
			System.exit(1);
		}
	}

	private void initializeGlobalStorageSystem() throws StorageException, ConfigurationException {
		prepareGlobalSchema(indexLayer.openRawGlobalStorageSystem());
		SchemaAwareStorageSystem globalStorageSystem = indexLayer.openGlobalStorageSystem();
		checkMelnevoVersion(globalStorageSystem, lockProvider);
		loadMelnevoDefaults(globalStorageSystem);
	}

	/**
	 * Configures the distribution infrastructure (based on the configuration settings) and creates
	 * the {@link ILockProvider} and {@link IMessageBroker} instances required for running the
	 * server.
	 */
	private void configureDistributionInfrastructure(ServerConfiguration configuration) {
		DistributionConfiguration distributionConfiguration = configuration.getDistributionConfiguration();

		switch (distributionConfiguration.getLayer()) {
		case LOCAL:
			lockProvider = new LocalLockProvider();
			messageBroker = new LocalMessageBroker();
			break;
		case HAZELCAST:
			HazelcastInstance hazelcastInstance = HazelcastFactory.createHazelcastInstance(distributionConfiguration,
					LOGGER);
			lockProvider = new HazelcastLockProvider(hazelcastInstance);
			messageBroker = new HazelcastMessageBroker(hazelcastInstance);
			break;
		default:
			throw new AssertionError("Unknown distribution layer: " + distributionConfiguration.getLayer());
		}
	}

	/**
	 * Disables SSL certificate and hostname validation for all outgoing connections.
	 */
	private static void disableCertificateValidationCompletely() throws ConQATException {
		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new TrustAllCertificatesManager() }, new SecureRandom());
		} catch (KeyManagementException | NoSuchAlgorithmException e) {
			throw new ConQATException("Could not disable SSL", e);
		}
		SSLContext.setDefault(sslContext);
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
		HttpClientUtils.overwriteSslContextAndHostnameVerifier(sslContext, new NoopHostnameVerifier());
		MelnevoTfsConnectionAdvisor.overwriteSslContext(sslContext);
		RestClientUtils.overwriteSslContext(sslContext);
	}

	/**
	 * Writes the startup success message and the listening ports to the standard output stream.
	 */
	private static void printStartupSuccessMessage(ServerConfiguration configuration) {
		System.out.println("Melnevo started successfully");
		if (EStartableComponent.SERVICE_SERVER.isEnabled()) {
			if (configuration.isHttpConfigured()) {
				System.out.println("-> Listening on HTTP port " + configuration.getHttpPort());
			}
			if (configuration.isHttpsConfigured()) {
				System.out.println("-> Listening on HTTPS port " + configuration.getHttpsPort());
			}
		}
	}

	/**
	 * Creates the default user, analysis profiles and dashboard templates. Analysis profiles are taken
	 * from the {@value #AUDIT_ANALYSIS_PROFILE_DIRECTORY_NAME} and
	 * {@value #DEFAULT_ANALYSIS_PROFILE_DIRECTORY_NAME}.
	 */
	private void loadMelnevoDefaults(SchemaAwareStorageSystem globalStorageSystem) throws StorageException {
		UserUtils.createDefaultUser(indexLayer);
		if (!EFeatureToggle.DISABLE_DEFAULT_ANALYSIS_PROFILES_CREATION.isEnabled()) {
			AnalysisProfileUtils.insertDefaultAnalysisProfiles(globalStorageSystem, LOGGER);
		}
		if (LicenseManager.getInstance().isAuditLicensed()) {
			AnalysisProfileUtils.importAdditionalAnalysisProfiles(globalStorageSystem, LOGGER,
					ResourceUtils.listResourcesRecursively(MelnevoStarter.class, AUDIT_ANALYSIS_PROFILE_DIRECTORY_NAME));
		}
		AnalysisProfileUtils.importAdditionalAnalysisProfiles(globalStorageSystem, LOGGER,
				ResourceUtils.listResourcesRecursively(MelnevoStarter.class, DEFAULT_ANALYSIS_PROFILE_DIRECTORY_NAME));
		loadDefaultTemplates(globalStorageSystem);
		if (EFeatureToggle.MELNEVO_IO_MODE.isEnabled()) {
			ProvisionedUserUtils.createProvisionedUsersGroupWithRoles(globalStorageSystem);
			MelnevoIoAnalysisProfileUtils.createAnalysisProfile(globalStorageSystem);
		}
	}

	/**
	 * Creates the worker cluster and the service server (if enabled) and starts them.
	 */
	private void createCoreComponents(ServerConfiguration configuration) throws StorageException {
		if (EStartableComponent.WORKER.isEnabled()) {
			new WorkerCluster(configuration.getNumWorkers(), configuration.toInstanceConfiguration(),
					ProcessIdManager.getProcessId()).runEmbedded(indexLayer, lockProvider);
		}
		if (EStartableComponent.SERVICE_SERVER.isEnabled()) {
			new ServiceServer(configuration).runEmbedded(indexLayer, lockProvider);
		}
	}

	/**
	 * Background job that regularly collects system information.
	 */
	private void startSystemInfoCollection(ServerConfiguration configuration) throws StorageException {
		Optional<File> storageDirectory = Optional.empty();
		DatabaseConfiguration databaseConfiguration = configuration.getDatabaseConfiguration();
		if (databaseConfiguration.getDatabaseType().isLocalDiskBased()) {
			storageDirectory = Optional.of(databaseConfiguration.getStorageDirectory());
		}
		SystemInfoCollector collector = new SystemInfoCollector(indexLayer.openGlobalIndex(ServerOptionIndex.class),
				indexLayer.openGlobalIndex(SystemInfoIndex.class), storageDirectory);
		collector.insertFragment(new MelnevoSystemInfoFragment(configuration));
		collector.start();
	}

	/**
	 * Builds the configuration for the server to be started. Contains defaults in case no explicit
	 * command line parameter has been given.
	 */
	private ServerConfiguration getConfiguration() throws IOException, ConfigurationException {
		if (configFile != null) {
			LOGGER.info("Using explicit configuration file: " + configFile.getAbsolutePath());
			return ServerConfiguration.loadFromPropertiesFile(configFile);
		}

		Optional<File> configFile = MelnevoInstallationUtils.locateConfigFile(DEFAULT_CONFIG_FILE_NAME);
		if (configFile.isPresent()) {
			LOGGER.info("Using default configuration file: " + configFile.get().getAbsolutePath());
			return ServerConfiguration.loadFromPropertiesFile(configFile.get());
		}
		LOGGER.info("Using default configuration");
		return ServerConfiguration.defaultConfiguration();
	}

	/**
	 * Initializes the crypto keys used for EncryptedStorage. If no key is available, uses default key.
	 * If we notice that we cannot use crypto keys of certain length (JDK has no unlimited
	 * cryptography), we display an error.
	 */
	private static void setupCryptoKeys() throws ConQATException {
		try {
			SecretKeySpec defaultKey = com.melnevo.index.BundleContext.getDefaultKey();
			Optional<File> cryptoKey = MelnevoInstallationUtils.locateConfigFile(CRYPTO_FILE_NAME);
			if (cryptoKey.isPresent()) {
				LOGGER.info("Using encryption key from " + cryptoKey.get().getAbsolutePath());
				EncryptedStorageHandler.setPrimaryKey(EncryptedStorageHandler.createKey(cryptoKey.get()));
				EncryptedStorageHandler.addAlternativeKey(defaultKey);
			} else {
				LOGGER.info("Using default key for encryption");
				EncryptedStorageHandler.setPrimaryKey(defaultKey);
			}
			for (File alternativeKeyFile : MelnevoInstallationUtils.listConfigFiles()
					.filter(file -> file.getName().endsWith(".key")).collect(Collectors.toList())) {
				LOGGER.info("Using alternate encryption key from " + alternativeKeyFile.getAbsolutePath());
				EncryptedStorageHandler.addAlternativeKey(EncryptedStorageHandler.createKey(alternativeKeyFile));
			}
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | IOException e) {
			handleCryptoFailedError(e);
		}

		try {
			EncryptedStorageHandler.encrypt(StringUtils.randomString(20).getBytes(),
					EncryptedStorageHandler.getPrimaryKey());
		} catch (StorageException e) {
			handleCryptoFailedError(e);
		}
	}

	/**
	 * Displays an error about the crypto test failing. JVM has crypto restrictions installed.
	 */
	private static void handleCryptoFailedError(Exception e) throws ConQATException {
		e.printStackTrace();
		throw new ConQATException(CRYPTO_FAILED_MESSAGE + new JavaSystemInfoFragment().toJavaInfo() + " ("
				+ e.toString() + ")", e);
	}

	/**
	 * Loads all given startup files.
	 */
	private void loadStartupFiles() {
		try {
			for (File startupFile : startupFiles) {
				IFileLoader loader = FileLoaderRegistry.getInstance().getFileLoader(startupFile, LOGGER);
				if (loader == null) {
					System.exit(1);
					return;
				}
				LOGGER.info(loader.loadFile(startupFile, indexLayer, lockProvider));
			}
		} catch (IOException e) {
			LOGGER.fatal("Problem loading the given startup files: " + e.getMessage(), e);
			System.exit(1);
		}
	}

	/**
	 * Adds a shutdown hook to the server to free resources on shutdown. If anything other than
	 * {@link ServiceServer} or {@link WorkerCluster} needs to be closed when the server shuts down,
	 * it needs to be added here.
	 */
	/* package */ void addShutdownHook() {
		ShutdownManager.getInstance().addShutdownHook(new Runnable() {
			@Override
			public void run() {
				LOGGER.info("Shut down of storage system.");
				try {
					indexLayer.getRawStorageSystemProvider().close();
				} catch (StorageException e) {
					LOGGER.error("Unclean shutdown: " + e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Write global schema if it is not set yet (and thus no global partition exists)
	 */
	private static void prepareGlobalSchema(IStorageSystem globalStoragePartition) throws StorageException {
		if (!IndexSchema.hasSchema(globalStoragePartition)) {
			LOGGER.info("Applying global schema");
			GlobalSchemaRegistry.getInstance().getSchema().save(globalStoragePartition);
		}
	}

	/**
	 * Checks if the storage system data was written with the same version as the running version of
	 * Melnevo. Persists the version to the meta index if the database has just been initialized.
	 *
	 * @throws StorageException
	 *             if the storage system data could not be accessed.
	 * @throws ConfigurationException
	 *             if the stored version does not match the running version of Melnevo.
	 */
	private void checkMelnevoVersion(SchemaAwareStorageSystem globalStorageSystem, ILockProvider lockProvider)
			throws StorageException, ConfigurationException {
		MetaIndex metaIndex = globalStorageSystem.openGlobalIndex(MetaIndex.class, null);
		EStorageSystemVersion storedVersion = metaIndex.getValue(EStorageSystemVersion.class);
		if (storedVersion == null) {
			ArtifactVersionUtil.writeCurrentVersionInfoToMetaIndex(metaIndex);
		} else if (storedVersion != EStorageSystemVersion.CURRENT_VERSION) {
			LOGGER.fatal("Storage system has format for Melnevo version " + storedVersion + " but this instance is Version "
					+ EStorageSystemVersion.CURRENT_VERSION);
			dumpBackupFile(indexLayer, lockProvider);
			throw new ConfigurationException("Version mismatch of storage system data! See log for details.");
		}
	}

	/**
	 * This method creates a backup file containing the user-generated data of this TS installation
	 * in the current working directory of the executing process.
	 */
	private static void dumpBackupFile(IndexLayer indexLayer, ILockProvider lockProvider) throws StorageException {
		File outputFile = new File("melnevo-backup.zip");
		int counter = 1;
		while (outputFile.exists()) {
			outputFile = new File("melnevo-backup-" + counter++ + ".zip");
		}

		try {
			BackupExportOptions exportOptions = new BackupExportOptions().setExportGlobalData(true)
					.setIncludeAllProjects(true).setUseLocalCryptoKey(true);
			new BackupWriter(new BackupWritingParameters(exportOptions, indexLayer, lockProvider))
					.writeBackupZip(new FileOutputStream(outputFile), new BackupExportStatus(exportOptions));
			LOGGER.fatal("A backup of the user generated data has been written to " + outputFile.getAbsolutePath()
					+ ". You can delete the stored data and reinitialize Melnevo from this backup.");
		} catch (IOException e) {
			LOGGER.fatal("Failed to write the backup file to " + outputFile.getAbsolutePath() + ": " + e.getMessage(),
					e);
		}
	}

	/**
	 * Sets the config file. Called via command line option.
	 */
	@Option(shortName = 'c', longName = "config-file", description = "Sets the config file.")
	public void setConfigFile(String configFile) {
		this.configFile = new File(configFile);
	}

	/**
	 * Adds a startup file to the list of files to be loaded after startup. Called via command line
	 * option.
	 */
	@Option(shortName = 'l', longName = "load", greedy = true, description = "File to load after startup.")
	public void addStartupFile(String startupFilename) {
		File startupFile = new File(startupFilename);
		if (!startupFile.exists()) {
			throw new IllegalArgumentException(
					"File to load at startup not found (file does not exist): " + startupFilename);
		}
		startupFiles.add(startupFile);
	}

	/**
	 * Loads default templates {@value #DEFAULT_DASHBOARD_TEMPLATE} to the global store
	 */
	private static void loadDefaultTemplates(SchemaAwareStorageSystem schemaAwareGlobalPartition)
			throws StorageException {
		DashboardTemplateIndex templateIndex = schemaAwareGlobalPartition
				.openGlobalIndex(DashboardTemplateIndex.class, null);
		if (!templateIndex.getAllKeys().isEmpty()) {
			return; // If the user has already saved a template we do not override or add a
					// new one.
		}

		if (!Resource.exists(MelnevoStarter.class, DEFAULT_DASHBOARD_TEMPLATE)) {
			LOGGER.error("Could not find default dashboard template " + DEFAULT_DASHBOARD_TEMPLATE);
			return;
		}
		Resource template = Resource.of(MelnevoStarter.class, DEFAULT_DASHBOARD_TEMPLATE);

		try {
			DashboardUtils.saveDashboardTemplate(template.getContent(), schemaAwareGlobalPartition);
		} catch (ResourceException e) {
			LOGGER.error("Could not load default dashboard template: " + template.getAbsolutePath(), e);
		}
	}
}
