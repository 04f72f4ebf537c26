/*
 * Servlet that turns an ADQL query into a bulk download. It parses the query into a query bean and
 * runs it through the archive service. It then collects the observation ids from the results,
 * requests a TAR retrieval of those products for the current user, and hands the retrieval result
 * to the project's data display. Every failure, including missing parameters, empty results and
 * empty retrievals, is rendered through the project's error display.
 */
package esac.archive.isssolac.sl.web.servlet;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.interfaces.common.model.exceptions.RemoteServiceException;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.exceptions.NoResultsException;
import esac.archive.absi.modules.cl.aio.interfaces.DataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.DataRequestErrorDisplayInterface;
import esac.archive.absi.modules.common.adqltoquerybean.QueryBeanFactory;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;
import esac.archive.isssolac.common.entitymodel.EObservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class QueryResultsDownloadServlet extends IssSolacGenericServlet{

	private static final long serialVersionUID = 1435212004620980530L;
	private final static Logger LOG = Logger.getLogger(QueryResultsDownloadServlet.class);

	public final void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException,IOException {
		LOG.info("Into QueryResultsDownloadServlet.doPost()");
		doGet(request, response);
	}

	public final void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException,IOException {

		LOG.info("Into QueryResultsDownloadServlet.doGet()");

		String adqlQuery = request.getParameter("ADQLQUERY");
		String resourceClass = request.getParameter("RESOURCE_CLASS");

		LOG.info("Parameters: adqlQuery ["+adqlQuery+"], resourceClass ["+resourceClass+"]");
		// Both parameters are required, and the request ends here after the error page, so a null
		// never reaches the query parsing below.
		if(adqlQuery==null || resourceClass==null){

			String errMsg = "Parameters Query ["+adqlQuery+"] and Resource Class ["+resourceClass+"] are mandatory in QueryResultsDownload request";
			LOG.error(errMsg);
			displayError(request,response,new IllegalArgumentException(errMsg));
			return;
		}

		try {

			QueryBeanFactory queryBeanFactory = new QueryBeanFactory();
			QueryBean queryBean = queryBeanFactory.getQueryBean(adqlQuery,resourceClass);

			IResultBean resultBean = getIssSolacService().doExecuteQuery(queryBean,null);
			// A null or empty result stops the download with NoResultsException, which the final
			// catch sends to the error display.
			if(resultBean==null || resultBean.size()==0){
				throw new NoResultsException("No results for query ["+adqlQuery+"]");
			}

			// Result rows without an observation id attribute add nothing, so the list can be
			// empty even when rows exist.
			List<String> idsList = extractIdsFromResultBean(resultBean, resourceClass);
            UserTO userTO = getUserDetails(request);
			RetrievalBean retrievalBean = populateRetrievalBean(idsList,userTO.getUserName());

			RetrievalResultbean retrievalResultBean = getIssSolacService().doRetrieveData(retrievalBean, userTO);
			// A retrieval with no data locations is treated like no results and goes to the error
			// display.
			if(retrievalResultBean==null || retrievalResultBean.getDataLocationsArray()==null || retrievalResultBean.getDataLocationsArray().size() == 0){
				throw new NoResultsException();
			}

			DataDisplayInterface dataDisplay = getProjectClassesFactory().getDataDisplay(userTO,request,response, retrievalResultBean);
			dataDisplay.show();

		}
		catch(RemoteServiceException rse){
			displayError(request, response, rse);
		}
		catch(AuthorizationException ae){
			displayError(request, response, ae);
		}
		 catch (Exception e) {
			displayError(request, response, e);
		}

	}

	/**
	 * Walks every result item and keeps each value whose key is an Attribute with the same
	 * complete name as the observation id attribute of EObservation. Values are cast to String, so
	 * a non-string id fails with ClassCastException. A null result bean gives an empty list.
	 */
	private List<String> extractIdsFromResultBean(IResultBean resultBean, String resourceClass){

		List<String> idsList = new ArrayList<String>();

		if(resultBean != null){

			List<IResultBeanItem>  resultBeanItems = resultBean.getResultBeanItems();

			for(IResultBeanItem resultBeanItem : resultBeanItems){

				Map attributes = resultBeanItem.getAttributes();
				Set keySet = attributes.keySet();

				if (keySet != null)
				{

					Iterator iter = keySet.iterator();
					Attribute attribute = null;

					while (iter.hasNext())
					{

						Object key = iter.next();

						// Keys that are not Attribute objects are only logged and skipped.
						if (key instanceof Attribute)
						{

							attribute = (Attribute) key;
							LOG.info("key ["+attribute.getCompleteName()+"], value ["+attributes.get(key)+"]");

							// Matching is by complete name string, not object identity, so an
							// equivalent Attribute instance still matches.
							if(EObservation.getInstance().OBSERVATION_ID.getCompleteName().equals(attribute.getCompleteName())){

								idsList.add((String)attributes.get(key));
							}
						}
						else
						{
							LOG.info("Key not identified!");
							continue;
						}
					}

				}
			}

		}
		return idsList;

	}

	/**
	 * Builds one PRODUCT retrieval element per id, keyed by OBSERVATION_ID, and wraps the set with
	 * the user name and the TAR format; the elements go into a HashSet, so their order is not
	 * kept.
	 */
	private RetrievalBean populateRetrievalBean(List<String> idsList, String username) {

		HashSet<RetrievalElement> retrievalElementSet = new HashSet<RetrievalElement>();

		for(String individualId : idsList){

			Hashtable<String, Object> hashtable = new Hashtable<String,Object>();
			hashtable.put("RETRIEVAL_TYPE","PRODUCT");
			hashtable.put("OBSERVATION_ID",individualId);
			retrievalElementSet.add(new RetrievalElement(hashtable));
		}

		String format = "TAR";

		RetrievalBean retrievalBean = new RetrievalBean(username, format, retrievalElementSet);

		return retrievalBean;

	}


	/*
	 * Generic error display. It renders the error response whether the exception is a model error (AuthorizationException, RemoteServiceException)
	 * or/and a display error (IOException).
	 */
	private void displayError(HttpServletRequest request, HttpServletResponse response, Exception exception)
			throws ServletException {

		// Gets an error display from the project factory, bound to this servlet, the request, the
		// response and the exception, then shows it.
		LOG.debug("Into QueryResultsDownloadServlet.displayError()");
		try {
			// A failure while rendering the error is logged and handed to the container.
			DataRequestErrorDisplayInterface dataRequestErrorDisplay = getProjectClassesFactory().getDataErrorDisplay(this,request,response,exception);
			dataRequestErrorDisplay.show();
		} catch (Exception e) {
			LOG.error("Exception in QueryResultsDownloadServlet.displayError()",e);
			throw new ServletException(e);
		}

	}

}
