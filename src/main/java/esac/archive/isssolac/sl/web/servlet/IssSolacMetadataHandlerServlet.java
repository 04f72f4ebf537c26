/*
 * Metadata handler servlet that wraps the inherited GET handling with logging and rethrow, and
 * routes POST to GET. Its processRequest builds a metadata request from the incoming data
 * container, the project details and the user, executes it and returns the request's output
 * container.
 */
package esac.archive.isssolac.sl.web.servlet;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.bean.ProjectDetails;
import esac.archive.absi.modules.cl.aio.request.MetadataRequest;
import esac.archive.absi.modules.cl.aio.servlet.MetadataHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class IssSolacMetadataHandlerServlet extends MetadataHandler {

	private static final long serialVersionUID = 3182066731222067325L;
	private static Logger logger = Logger.getLogger(IssSolacMetadataHandlerServlet.class);

	public final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {

		logger.info("Into IssSolacMetadataHandlerServlet.doGet()");
		try{

			if(logger.isDebugEnabled()) {
				logger.debug("===========================================");
				logger.debug("IssSolacMetadataHandlerServlet -> Request Attributes: ");
				Map parameterMap = request.getParameterMap();
				if(parameterMap!=null) {
					Iterator it = parameterMap.entrySet().iterator();

					while (it.hasNext()) {
						Map.Entry pairs = (Map.Entry) it.next();
						String value = pairs.getValue().toString();
						// The servlet API maps each parameter name to a String array, whose
						// toString shows no contents, so only the first element is logged; further
						// values of a repeated parameter are left out.
						if(pairs.getValue() instanceof String[]){
							value = ((String[])pairs.getValue())[0];
						}
						logger.debug("["+pairs.getKey() + "]=[" + value +"]");
					}
				}
				logger.debug("===========================================");
			}

			// Failures from the base handler are logged and rethrown, so the container sees the
			// failure.
			super.doGet(request, response);

		}
		catch(ServletException se) {
			logger.error("ServletException in IssSolacMetadataHandlerServlet.doGet()",se);
			throw se;
		}
		catch(IOException ioe) {
			logger.error("IOException in IssSolacMetadataHandlerServlet.doGet()",ioe);
			throw ioe;
		}
		catch(Exception e) {
			logger.error("Exception in IssSolacMetadataHandlerServlet.doGet()",e);
			// Only unchecked exceptions can reach this catch, because ServletException and
			// IOException are handled above, which is why the plain rethrow compiles.
			throw e;

		}

	}

	public final void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		logger.info("Into IssSolacMetadataHandlerServlet.doPost()");
		// POST requests get the same logging and handling as GET.
		doGet(request, response);
	}

	public final DataContainer processRequest(DataContainer dataContainerInput,ProjectDetails projectDetails,UserTO userTO)
			throws Exception
	{
		logger.debug("Into IssSolacMetadataHandlerServlet.processRequest()");
		MetadataRequest metadataRequest =  new MetadataRequest(dataContainerInput,projectDetails, userTO);
		metadataRequest.execute();
		// The output container is read only after execute has run on the same request object.
		return metadataRequest.getDataContainerOutput();
	}


}
