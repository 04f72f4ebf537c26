/*
 * Loads server.properties once, from the thread's context class loader, when the class is first
 * used, and answers key lookups from it for the rest of the run. The class cannot be instantiated.
 * A load failure logs the error and stops the whole JVM.
 */
package esac.archive.isssolac.sl.web.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Access to the server configuration properties.
 */
public class ConfigProperties {

	
	private static Logger logger = Logger.getLogger (ConfigProperties.class);
	
	/** The  PROPERTIES. */
	private static final Properties PROPERTIES = new Properties ();
	
    /** The Constant PROPERTIES_FILE. */
	private static final String PROPERTIES_FILE = "server.properties";
	
	
	protected ConfigProperties () {
		// Throwing here blocks instances, even from subclasses.
		throw new UnsupportedOperationException();
	}
	static {
		
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try (InputStream in =  loader.getResourceAsStream(PROPERTIES_FILE)) {
			logger.info ("Loading properties file \'" + PROPERTIES_FILE + "\'");
			// A missing resource gives a null stream, which makes load throw; that is caught below
			// and exits.
			PROPERTIES.load (in);
		} catch (Exception e) {
			logger.error ("Error loading properties file \'" + PROPERTIES_FILE + "\'", e);
			System.exit(-1);
		}
		logger.debug ("Properties loaded: " + ConfigProperties.PROPERTIES);
	}
	
	public static String getProperty (String prop) {
		// Returns null when the key is absent.
		return PROPERTIES.getProperty(prop);
	}
}
