package esac.archive.absi.modules.cl.aio.servlet;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the archive framework's base servlet (the framework is not served by any registry).
 */
public abstract class AIOServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the request's remote user, or "anonymous", with its remote address as internet site
	 */
	public UserTO getUserDetails(HttpServletRequest request) {
		String userName = request.getRemoteUser() == null ? "anonymous" : request.getRemoteUser();
		return new UserTO(userName, request.getRemoteAddr());
	}
}
