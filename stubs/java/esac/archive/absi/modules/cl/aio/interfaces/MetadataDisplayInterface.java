package esac.archive.absi.modules.cl.aio.interfaces;

/**
 * Stand-in for the archive framework's MetadataDisplayInterface (the framework is not served by any registry).
 */
public interface MetadataDisplayInterface {

	void show();
}
