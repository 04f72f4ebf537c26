package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.modules.cl.aio.exceptions.NoResultsException;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.util.VOTABLE;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.util.HtmlUtils;

/**
 * Stand-in for the archive framework's metadata error display (the framework is not served by any
 * registry). show() writes the error as a VOTable for the VOTABLE return type and as an HTML page
 * for the others; displayHTTP() sends a plain HTTP error.
 */
public class MetadataErrorDisplay implements MetadataErrorDisplayInterface {

	private static Logger logger = Logger.getLogger(MetadataErrorDisplay.class);

	private HttpServletResponse response;
	private String returnType;
	protected Exception errorException;
	protected int errorCode;

	public MetadataErrorDisplay(HttpServletRequest request, HttpServletResponse response, Exception errorException, String returnType) {
		this.response = response;
		this.errorException = errorException;
		this.returnType = returnType;
		setErrorCode();
	}

	public void setErrorCode() {
		if (errorException instanceof AuthorizationException) {
			errorCode = HttpServletResponse.SC_UNAUTHORIZED;
		} else if (errorException instanceof NoResultsException) {
			errorCode = HttpServletResponse.SC_NOT_FOUND;
		} else {
			errorCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		}
	}

	public void show() {
		String message = String.valueOf(errorException.getMessage());
		boolean voTableFormat = "VOTABLE".equalsIgnoreCase(returnType);
		try {
			response.setStatus(errorCode);
			response.setContentType(voTableFormat ? "application/x-votable+xml" : "text/html");
			response.setCharacterEncoding("UTF-8");
			PrintWriter printWriter = response.getWriter();
			if (voTableFormat) {
				VOTABLE voTable = new VOTABLE(printWriter);
				voTable.append("<?xml version=\"1.0\"?>");
				voTable.add(0, "version=\"1.2\" xmlns=\"http://www.ivoa.net/xml/VOTable/v1.2\"");
				voTable.add(2);
				voTable.DESCRIPTION(message);
				voTable.INFO("QUERY_STATUS", "ERROR");
				voTable.add(3);
				voTable.add(1);
			} else {
				printWriter.print("<html><head><title>Error " + errorCode + "</title></head><body><h1>Error "
						+ errorCode + "</h1><p>" + HtmlUtils.htmlEscape(message) + "</p></body></html>");
			}
			printWriter.flush();
		} catch (IOException e) {
			logger.error("Exception in MetadataErrorDisplay.show()", e);
		}
	}

	public void displayHTTP() {
		try {
			response.sendError(errorCode, errorException.getMessage());
		} catch (IOException e) {
			logger.error("Exception in MetadataErrorDisplay.displayHTTP()", e);
		}
	}
}
