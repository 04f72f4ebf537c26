package esac.archive.absi.modules.cl.aio.util;

import esac.archive.absi.interfaces.common.entitymodel.IArchiveModel;
import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the archive framework's environment definitions (the framework is not served by any
 * registry): the archive model and the project classes factory named in aio.properties on the
 * classpath (ARCHIVE_MODEL, a class with a static getInstance(); PROJECT_CLASSES_FACTORY).
 */
public final class EnvironmentDefs {

	private static final String SETTINGS_FILE = "aio.properties";

	private static Properties settings;
	private static ProjectClassesFactory projectClassesFactory;

	private EnvironmentDefs() {
	}

	public static synchronized IArchiveModel getARCHIVE_MODEL() {
		try {
			return (IArchiveModel) Class.forName(getSetting("ARCHIVE_MODEL")).getMethod("getInstance").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the archive model", e);
		}
	}

	public static synchronized ProjectClassesFactory getProjectClassesFactory() {
		if (projectClassesFactory == null) {
			try {
				projectClassesFactory = (ProjectClassesFactory) Class.forName(getSetting("PROJECT_CLASSES_FACTORY"))
						.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create the project classes factory", e);
			}
		}
		return projectClassesFactory;
	}

	private static String getSetting(String name) {
		if (settings == null) {
			Properties properties = new Properties();
			try (InputStream in = EnvironmentDefs.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
				if (in == null) {
					throw new IllegalStateException(SETTINGS_FILE + " is not on the classpath");
				}
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
			}
			settings = properties;
		}
		return settings.getProperty(name);
	}
}
