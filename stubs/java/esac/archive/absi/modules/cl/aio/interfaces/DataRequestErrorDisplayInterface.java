package esac.archive.absi.modules.cl.aio.interfaces;

/**
 * Stand-in for the archive framework's DataRequestErrorDisplayInterface (the framework is not
 * served by any registry).
 */
public interface DataRequestErrorDisplayInterface {

	void show() throws Exception;
}
