package esac.archive.isssolac.sl.web.util;

import java.text.SimpleDateFormat;

/**
 * Constants shared by the server layer.
 */
public class ServerConstants {

	protected ServerConstants() {
		super();
	}

	/**
	 * SimpleDateFormat is not thread-safe, so each request thread formats with its own instance.
	 */
	public static final ThreadLocal<SimpleDateFormat> sdf = 
			ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
	

	/**
	 * MIME type strings for the response formats of the server layer.
	 */
	public static final String CONTENT_TYPE_VOTABLE = "application/x-votable+xml";
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE_CSV = "text/csv";
	public static final String CONTENT_TYPE_ASCII = "text/plain";
	public static final String CONTENT_TYPE_HTML = "text/html";


}
