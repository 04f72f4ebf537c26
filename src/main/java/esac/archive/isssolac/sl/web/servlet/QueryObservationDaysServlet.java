/*
 * Servlet that returns a JSON list of the days holding observations at the level given in
 * OBSERVATION_LEVEL. It runs the observation days command against the query manager and writes the
 * dates by hand as a total count plus a data array. A null result or a failure during the query
 * produces the view's empty JSON instead.
 */
package esac.archive.isssolac.sl.web.servlet;

import esac.archive.absi.interfaces.common.model.exceptions.RemoteServiceException;
import esac.archive.isssolac.sl.web.service.cmd.QueryObservationDaysCommand;
import esac.archive.isssolac.sl.web.util.ServerUtils;
import esac.archive.isssolac.sl.web.view.metadata.impl.JsonView;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation that gets a list of days containing observations of
 * a certain level.
 *
 */
public class QueryObservationDaysServlet extends HttpServlet {

	private static final long serialVersionUID = 5213204301416898471L;
	private final static Logger LOG = Logger.getLogger(QueryObservationDaysServlet.class);

	/**
	 * doGet METHOD
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 * Writes the days with observations of the requested
	 * OBSERVATION_LEVEL as JSON.
	 */
	public final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		LOG.debug("Inside QueryObservationDaysServlet for ["+request.getQueryString()+"]");

		String observationLevel = request.getParameter("OBSERVATION_LEVEL");

		// A missing parameter throws IOException before any output is set, so the container
		// handles the error; an empty value is not rejected and goes on to the query.
		if(observationLevel==null){
			String warnMsg = "Param [OBSERVATION_LEVEL] must be specified in URL";
			LOG.warn(warnMsg);
			throw new IOException(warnMsg);
		}else{
			LOG.debug("[OBSERVATION_LEVEL] = ["+observationLevel+"]");
		}

		// set application type to JSON
		response.setContentType("application/json");
		// Type and encoding are set before getWriter is called, because the writer's charset is
		// fixed once it is obtained.
		response.setCharacterEncoding("UTF-8");

		PrintWriter out = response.getWriter();

		try{
			ArrayList<Date> dateList = null;
			Date inputDate=null;
			if(LOG.isDebugEnabled()){
				LOG.debug("Calling ObservationDays command...");
			}
			QueryObservationDaysCommand observationDaysCommand = new QueryObservationDaysCommand(ServerUtils.getQueryManager(),observationLevel);
			dateList = observationDaysCommand.execute();
			if(dateList!=null){
				// For two dates the output is the line {"total":2,"data":[ then the first date's
				// toString text in quotes, then a line starting with a comma and the second date,
				// then ]}; a comma follows every element but the last.
				out.println("{"+"\"" + "total" + "\"" + ":" + dateList.size() + ","+"\"" + "data" + "\"" + ":" + "[");
				for(int i=0;i<dateList.size();i++){
					inputDate = dateList.get(i);
					out.println("\""+inputDate.toString()+"\"");
					if(i<dateList.size()-1){
						out.print(",");
					}
				}
				out.println("]}");
			}else{
				LOG.error("No day found with observations for the observation level "+observationLevel);
				out.print(JsonView.generateEmptyJson());
			}

		}
		catch(RemoteServiceException e){
			LOG.error("Error querying for observation days",e);
			out.print(JsonView.generateEmptyJson());
		}catch(Exception e){
			LOG.warn("Error querying for observation days",e);
			out.print(JsonView.generateEmptyJson());
		}

	}

	/**
	 * doPost METHOD
	 * @param req HttpServletRequest
	 * @param resp HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 * Delegates to doGet.
	 */
	public final void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}
}
