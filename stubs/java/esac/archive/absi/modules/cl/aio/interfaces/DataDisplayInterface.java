package esac.archive.absi.modules.cl.aio.interfaces;

import java.io.IOException;

/**
 * Stand-in for the archive framework's DataDisplayInterface (the framework is not served by any
 * registry).
 */
public interface DataDisplayInterface {

	void show() throws IOException;
}
