package esac.archive.absi.modules.cl.aio.servlet;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.remoting.IArchiveService;
import esac.archive.absi.modules.cl.aio.exceptions.NoResultsException;
import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the archive framework's data handler (the framework is not served by any registry).
 * Builds one item per OBSERVATION_ID from the request parameters, turns them into retrieval
 * elements through the project's retrieval bean factory, retrieves the postcards (RETRIEVAL_TYPE
 * POSTCARD) or the products, shows the file through the project's data display and logs the
 * access. Any failure goes to the project's data error display.
 */
public class DataHandler extends AIOServlet {

	private static final long serialVersionUID = 1L;

	private static final String[] PARAMETERS = {"RETRIEVAL_TYPE", "OBSERVATION_ID", "FILE_TYPE", "IMAGE_TYPE"};

	@Override
	@SuppressWarnings("unchecked")
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ProjectClassesFactory projectClassesFactory = EnvironmentDefs.getProjectClassesFactory();
		try {
			UserTO userTO = getUserDetails(request);
			String[] observationIds = request.getParameterValues("OBSERVATION_ID");
			List<IResultBeanItem> items = new ArrayList<IResultBeanItem>();
			for (String observationId : observationIds == null ? new String[0] : observationIds) {
				ResultBeanItem item = new ResultBeanItem();
				for (String parameter : PARAMETERS) {
					String value = "OBSERVATION_ID".equals(parameter) ? observationId : request.getParameter(parameter);
					if (value != null) {
						item.getAttributes().put(parameter, value);
					}
				}
				items.add(item);
			}
			ResultBean resultBean = new ResultBean(items, new PaginationRB(1, 0, items.size()));
			RetrievalBean retrievalBean = new RetrievalBean(userTO.getUserName(), "TAR",
					projectClassesFactory.getRetrievalBeanFactory().getRetrievalElementSet(resultBean));

			IArchiveService server = projectClassesFactory.getServer();
			String retrievalType = request.getParameter("RETRIEVAL_TYPE");
			RetrievalResultbean retrievalResultbean = "POSTCARD".equals(retrievalType)
					? server.doRetrievePostcards(retrievalBean, userTO)
					: server.doRetrieveData(retrievalBean, userTO);
			if (retrievalResultbean == null || retrievalResultbean.getDataLocationsArray().isEmpty()) {
				throw new NoResultsException("Nothing found for " + Arrays.toString(observationIds));
			}
			projectClassesFactory.getDataDisplay(userTO, request, response, retrievalResultbean).show();
			server.doInsertAccessLog(new AccessLogTO(userTO,
					(retrievalType == null ? "PRODUCT" : retrievalType) + " " + Arrays.toString(observationIds), new Date()));
		} catch (Exception e) {
			try {
				projectClassesFactory.getDataErrorDisplay(this, request, response, e).show();
			} catch (Exception displayException) {
				throw new ServletException(displayException);
			}
		}
	}
}
