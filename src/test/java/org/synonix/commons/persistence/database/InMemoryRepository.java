package org.synonix.commons.persistence.database;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.utils.ModelgenConfigurationManager;

/**
 * Builds a repository for tests: points the configuration at a fresh in-memory database and at a
 * temporary copy of src/main/app/rules/ (jobs write copy rules there), then runs Initializer.
 */
public class InMemoryRepository {

	/**
	 * @return the rule folder (rootnode) the configuration now points at
	 */
	public static File create(String name, String... initializerArgs) throws IOException {
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		config.setProperty("driver", "org.hsqldb.jdbcDriver", "jdbc");
		config.setProperty("url", "jdbc:hsqldb:mem:" + name + System.nanoTime(), "jdbc");
		config.setProperty("username", "sa", "jdbc");
		config.setProperty("password", "", "jdbc");
		config.setProperty("preferredHandler", "DBHandler", "persistence");
		Path rules = Files.createTempDirectory(name);
		Path source = Paths.get("src/main/app/rules");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = rules.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		config.setProperty("rootnode", rules.toString() + "/", "paths");
		config.setProperty("macrorules", "macrorules/", "paths");
		config.setProperty("simplerules", "simplerules/", "paths");
		config.setProperty("copyrules", "copyrules/", "paths");
		PersistenceHandlerFactory.reload();
		Initializer.main(initializerArgs);
		return rules.toFile();
	}
}
