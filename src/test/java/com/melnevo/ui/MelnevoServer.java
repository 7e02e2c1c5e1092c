package com.melnevo.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.mvstore.MVStoreStorageSystemProvider;

/** Runs MelnevoStarter as a user does: its own JVM, a folder as working directory, config/melnevo.properties. */
class MelnevoServer implements AutoCloseable {

	static final String ADMIN = basic("admin:admin");

	final Path dir;

	final int port;

	private final Process process;

	private final Thread reader;

	private final StringBuffer output = new StringBuffer();

	/** Starts the server in the folder and waits for its start; arguments starting with -D are system properties. */
	MelnevoServer(Path dir, String... args) throws Exception {
		this.dir = dir;
		File file = dir.resolve("config/melnevo.properties").toFile();
		file.getParentFile().mkdirs();
		Properties properties = new Properties();
		if (file.exists()) {
			properties.load(new FileReader(file));
		}
		properties.putIfAbsent("server.port", String.valueOf(freePort()));
		properties.store(new FileWriter(file), null);
		port = Integer.parseInt(properties.getProperty("server.port"));
		List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().get(), "-cp",
				System.getProperty("java.class.path")));
		List<String> programArgs = new ArrayList<>(List.of(MelnevoStarter.class.getName()));
		for (String arg : args) {
			(arg.startsWith("-D") ? command : programArgs).add(arg);
		}
		command.addAll(programArgs);
		process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream())).lines()
				.forEach(line -> output.append(line).append('\n')));
		reader.start();
		waitFor("Melnevo started successfully");
	}

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Writes the file into the config folder. */
	static void configure(Path dir, String file, String content) throws Exception {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/" + file), content);
	}

	/** The Authorization header of the user:password. */
	static String basic(String credentials) {
		return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
	}

	/** Waits up to a minute for the text, or the end of the process, and says whether the text came. */
	boolean waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 600 && !output.toString().contains(text) && process.isAlive(); i++) {
			Thread.sleep(100);
		}
		return output().contains(text);
	}

	String output() {
		return output.toString();
	}

	int exitCode() throws InterruptedException {
		process.waitFor();
		reader.join();
		return process.exitValue();
	}

	/** GETs the path below the server's root, with header name/value pairs. */
	HttpResponse<String> get(String path, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + path));
		for (int i = 0; i < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Override
	public void close() throws Exception {
		process.toHandle().destroy();
		exitCode();
	}

	/** Something done to a storage. */
	interface StorageAction {
		void run(SchemaAwareStorageSystem storage) throws Exception;
	}

	/** Runs the action on the global storage of the folder while no server uses it. */
	static void withStorage(Path dir, StorageAction action) throws Exception {
		MVStoreStorageSystemProvider provider = new MVStoreStorageSystemProvider(dir.resolve("storage").toFile());
		try {
			action.run(new SchemaAwareStorageSystem(provider.openStorageSystem(IndexLayer.GLOBAL_STORAGE_SYSTEM)));
		} finally {
			provider.close();
		}
	}
}
