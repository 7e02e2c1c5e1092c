/*
 * Lists every regular file below a class-path directory, whether that directory sits in a jar or
 * in a folder on disk, as Resources with their own URLs. A missing directory gives an empty list,
 * and I/O or URI errors become an IllegalStateException.
 */
package org.conqat.lib.commons.resources;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Resource helpers. */
public class ResourceUtils {

	/** Lists the files below the directory relative to the class, from a folder or a jar. */
	public static List<Resource> listResourcesRecursively(Class<?> contextClass, String directory) {
		URL url = contextClass.getResource(directory);
		if (url == null) {
			return Collections.emptyList();
		}
		List<Resource> resources = new ArrayList<>();
		try {
			if (url.getProtocol().equals("jar")) {
				JarURLConnection connection = (JarURLConnection) url.openConnection();
				// The trailing slash keeps a sibling such as "templatesX/a" from matching the
				// directory "templates".
				String prefix = connection.getEntryName() + "/";
				JarFile jar = connection.getJarFile();
				// Entries keep the jar's order, and each Resource's path is the entry name.
				jar.stream().filter(entry -> entry.getName().startsWith(prefix) && !entry.isDirectory())
						.forEach(entry -> resources.add(Resource.of(contextClass, entry.getName(),
								contextClass.getClassLoader().getResource(entry.getName()))));
			} else {
				Path root = Paths.get(url.toURI());
				try (Stream<Path> files = Files.walk(root)) {
					// Sorting gives a stable order, and each Resource's path is the full
					// file-system path.
					for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
						resources.add(Resource.of(contextClass, file.toString(), file.toUri().toURL()));
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Cannot list resources in " + url, e);
		}
		return resources;
	}
}
