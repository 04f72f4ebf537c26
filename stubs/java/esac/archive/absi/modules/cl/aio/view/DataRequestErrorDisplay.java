package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.modules.cl.aio.interfaces.DataRequestErrorDisplayInterface;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the archive framework's data request error display (the framework is not served by
 * any registry): the error codes and messages that the project's display sends.
 */
public abstract class DataRequestErrorDisplay implements DataRequestErrorDisplayInterface {

	public static final int NOT_AUTHORIZED_CODE = HttpServletResponse.SC_UNAUTHORIZED;
	public static final String NOT_AUTHORIZED_MESSAGE = "Not authorized to retrieve the requested data";
	public static final int NO_RESULTS_CODE = HttpServletResponse.SC_NOT_FOUND;
	public static final String NO_RESULTS_MESSAGE = "No data found for the request";
	public static final int INTERNAL_ERROR_CODE = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
	public static final String INTERNAL_ERROR_MESSAGE = "Internal error while retrieving the data";

	protected HttpServletResponse response;
	protected String protocol;
	protected Exception errorException;

	public DataRequestErrorDisplay(HttpServlet invokingServlet, HttpServletRequest request,
			HttpServletResponse response, Exception errorException) {
		this.response = response;
		this.protocol = request.getProtocol();
		this.errorException = errorException;
	}
}
