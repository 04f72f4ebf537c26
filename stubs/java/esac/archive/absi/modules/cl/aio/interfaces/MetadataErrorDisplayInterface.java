package esac.archive.absi.modules.cl.aio.interfaces;

/**
 * Stand-in for the archive framework's MetadataErrorDisplayInterface (the framework is not served by any registry).
 */
public interface MetadataErrorDisplayInterface {

	void show();
}
