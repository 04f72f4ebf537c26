package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Stand-in for the archive framework's UnknownUserException (the framework is not served by any registry).
 */
public class UnknownUserException extends Exception {

	private static final long serialVersionUID = 1L;
}
