/*
 * Data handler servlet that adds logging around the inherited request handling. It logs entry,
 * dumps every request parameter at debug level, then delegates to the base handler. Any failure is
 * logged before it is rethrown. POST requests follow the same path as GET.
 */
package esac.archive.isssolac.sl.web.servlet;

import esac.archive.absi.modules.cl.aio.servlet.DataHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class IssSolacDataHandlerServlet extends DataHandler {

	private static final long serialVersionUID = -2124588195597894565L;
	private static Logger logger = Logger.getLogger(IssSolacDataHandlerServlet.class);

	public final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {

		logger.info("Into IssSolacDataHandlerServlet.doGet()");
		try{

			// The guard skips the map walk and string building entirely unless debug logging is
			// on.
			if(logger.isDebugEnabled()) {
				logger.debug("===========================================");
				logger.debug("IssSolacDataHandlerServlet -> Request Attributes: ");
				Map parameterMap = request.getParameterMap();
				if(parameterMap!=null) {
					Iterator it = parameterMap.entrySet().iterator();

					while (it.hasNext()) {
						Map.Entry pairs = (Map.Entry) it.next();
						logger.debug("["+pairs.getKey() + "]=[" + pairs.getValue().toString() +"]");
					}
				}
				logger.debug("===========================================");
			}

			// Exceptions from the base handler are logged and rethrown, so the container sees
			// the failure.
			super.doGet(request, response);

		}
		catch(ServletException se) {
			logger.error("ServletException in IssSolacDataHandlerServlet.doGet()",se);
			throw se;
		}
		catch(IOException ioe) {
			logger.error("IOException in IssSolacDataHandlerServlet.doGet()",ioe);
			throw ioe;
		}
		catch(Exception e) {
			logger.error("Exception in IssSolacDataHandlerServlet.doGet()",e);
			// Rethrowing the broad Exception compiles because the only checked exceptions the try
			// block can raise are already caught above, so e can only be unchecked here.
			throw e;

		}

	}

	public final void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		logger.info("Into IssSolacDataHandlerServlet.doPost()");
		doGet(request, response);
	}

}
