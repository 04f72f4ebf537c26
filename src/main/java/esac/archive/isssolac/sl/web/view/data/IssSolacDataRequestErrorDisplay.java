package esac.archive.isssolac.sl.web.view.data;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.modules.cl.aio.bean.ErrorBean;
import esac.archive.absi.modules.cl.aio.exceptions.NoResultsException;
import esac.archive.absi.modules.cl.aio.view.DataRequestErrorDisplay;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Displays data request errors to the client.
 */
public final class IssSolacDataRequestErrorDisplay
	extends DataRequestErrorDisplay {

	// Class attributes ------------------------------------------------------

	/** logger */
	private static Logger logger = Logger.getLogger (IssSolacDataRequestErrorDisplay.class);

	/**
	 * @param invokingServlet
	 * @param request
	 * @param response
	 * @param exception
	 */
	public IssSolacDataRequestErrorDisplay (
		HttpServlet invokingServlet,
		HttpServletRequest request,
		HttpServletResponse response,
		Exception exception) 
	{
		// The response, protocol and errorException fields used below come from the superclass.
		super (invokingServlet,
			   request, 
			   response,
			   exception);
	}
	
	/* (non-Javadoc)
	 * @see esac.archive.absi.modules.cl.aio.view.DataRequestErrorDisplay#show()
	 */
	@Override
	public void show () throws Exception {
		// Whatever the protocol, the error is always reported through displayHTTP.
		logger.debug ("Input protocol  [" + this.protocol + "]");
		this.displayHTTP ();
	}
	
	/**
	 * Display html.
	 *
	 * @throws Exception the exception
	 */
	public void displayHTML () throws Exception {
		logger.debug ("Into IssSolacDataRequestErrorDisplay.displayHTML()");
		this.response.setContentType("text/html");
        
		// Retrieving error code and message depending on the specific exception
        ErrorBean errorBean = getErrorCode();
        
        sendErrorResponse (this.response,
        					errorBean.getCode(),
        					errorBean.getMessage ());
	}
	
	
	/**
	 * Display http.
	 *
	 * @throws Exception the exception
	 */
	public void displayHTTP () throws Exception {
		logger.debug ("Into IssSolacDataRequestErrorDisplay.displayHTTP()");

		// Retrieving error code and message depending on the specific exception
        ErrorBean errorBean = getErrorCode();
        
        //Setting the error, with status code and message
        sendErrorResponse (response,
        				   errorBean.getCode(),
        				   errorBean.getMessage());
	}

	
	
	/**
	 * Quick function used for reporting errors to the response stream.  This is
	 * generally only useful when you haven't written any data to the output
	 * stream yet.
	 * @param response_ source response
	 * @param errorCode_	error code to report back
	 * @param errorMessage_	description of the error
	 */
	private void sendErrorResponse (HttpServletResponse response_,
				int errorCode_, String errorMessage_)
			throws IOException {
		logger.info("Into IssSolacDataRequestErrorDisplay.sendErrorResponse("
				+errorCode_+","+errorMessage_+")");

		PrintWriter responsePrintWriter_ = response_.getWriter();

		try {
			// Always sent as plain text, replacing any content type set before this call.
			response_.setContentType("text/plain");
			response_.setStatus(errorCode_);
			responsePrintWriter_.print(errorMessage_);
		} catch (Exception ex) {
			logger.error("Exception in IssSolacDataRequestErrorDisplay.sendErrorResponse()", ex);
		} finally {
			// Runs even when printing failed. Closing the writer ends the response body, so
			// nothing can be added afterwards.
			try {
				responsePrintWriter_.flush();
				responsePrintWriter_.close();
			} catch (Exception ex){
				logger.error("IssSolacDataRequestErrorDisplay.sendErrorResponse() : "
						+ "Exception closing PrintWriter", ex);
			}
		}
	}

	/**
	 * This method takes the original errorException and returns an error bean with 
	 * the associated error code and message.
	 * @return the error bean
	 */
	public ErrorBean getErrorCode () {
		ErrorBean errorBean_ = new ErrorBean();
		
		//Checking exceptions
		//NOT AUTHORIZED EXCEPTION
		if (errorException instanceof AuthorizationException) {
			errorBean_.setCode (NOT_AUTHORIZED_CODE);
			errorBean_.setMessage (NOT_AUTHORIZED_MESSAGE);
		} else
			//NO RESULTS EXCEPTION
			if (errorException instanceof NoResultsException) {
				errorBean_.setCode (NO_RESULTS_CODE);
				errorBean_.setMessage (NO_RESULTS_MESSAGE);
			} else
				//ILLEGAL ARGUMENTS EXCEPTION
				if (errorException instanceof IllegalArgumentException) {
					// HTTP 400 Bad Request, carrying the exception's own message, which may be
					// null.
					errorBean_.setCode (HttpServletResponse.SC_BAD_REQUEST);
					errorBean_.setMessage (errorException.getMessage ());
				}
				//INTERNAL ERROR EXCEPTION
				else {
					errorBean_.setCode (INTERNAL_ERROR_CODE);
					errorBean_.setMessage (INTERNAL_ERROR_MESSAGE);
				}

		return errorBean_;
	}
}
