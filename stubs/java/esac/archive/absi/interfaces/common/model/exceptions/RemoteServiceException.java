package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Stand-in for the archive framework's RemoteServiceException (the framework is not served by any
 * registry): a failure of a remote service, such as the query manager or the data distribution.
 */
public class RemoteServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public RemoteServiceException(Throwable cause) {
		super(cause);
	}
}
