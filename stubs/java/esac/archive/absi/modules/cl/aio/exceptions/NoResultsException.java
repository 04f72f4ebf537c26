package esac.archive.absi.modules.cl.aio.exceptions;

/**
 * Stand-in for the archive framework's NoResultsException (the framework is not served by any
 * registry): a request that found nothing.
 */
public class NoResultsException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoResultsException() {
		super();
	}

	public NoResultsException(String message) {
		super(message);
	}
}
