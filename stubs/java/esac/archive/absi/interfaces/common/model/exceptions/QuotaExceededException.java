package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Stand-in for the archive framework's QuotaExceededException (the framework is not served by any registry).
 */
public class QuotaExceededException extends Exception {

	private static final long serialVersionUID = 1L;
}
