package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Stand-in for the archive framework's RuntimeArchiveNestedException (the framework is not served
 * by any registry): an unchecked wrapper of a checked failure.
 */
public class RuntimeArchiveNestedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RuntimeArchiveNestedException(Exception cause) {
		super(cause);
	}
}
