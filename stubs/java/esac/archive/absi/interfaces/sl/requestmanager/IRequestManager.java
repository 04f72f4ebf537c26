package esac.archive.absi.interfaces.sl.requestmanager;

/**
 * Stand-in for the archive framework's request manager (the framework is not served by any
 * registry).
 */
public interface IRequestManager {

	Object process() throws Exception;
}
