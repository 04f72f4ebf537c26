/*
 * An error display that maps argument errors to HTTP 400 and chooses how much of the error to
 * render from the requested return type. The constructor keeps an upper-cased copy of the return
 * type, which show() compares against the HTML and VOTABLE names.
 */
package esac.archive.isssolac.sl.web.view.metadata;

import esac.archive.absi.modules.cl.aio.view.MetadataErrorDisplay;
import esac.archive.isssolac.common.constants.client.IssSolacRetrievalConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IssSolacMetadataErrorDisplay extends MetadataErrorDisplay {
	
	
	/**
	 * Upper-cased copy of the return type; a null return type makes the constructor throw a
	 * NullPointerException after the super call.
	 */
	private String internalReturnType;
	
			
	/**
	 * @param inputHttpServletRequest
	 * @param inputHttpServletResponse
	 * @param errorException
	 * @param inputReturnType
	 */
	public IssSolacMetadataErrorDisplay(HttpServletRequest inputHttpServletRequest, HttpServletResponse inputHttpServletResponse, Exception errorException, String inputReturnType) {
		super(inputHttpServletRequest, inputHttpServletResponse, errorException, inputReturnType);
		this.internalReturnType = inputReturnType.toUpperCase();
	}
	
	/**
	 * Overrides setErrorCode() of MetadataErrorDisplay: an IllegalArgumentException cause maps to 400
	 */
	@Override
	public void setErrorCode() {
		// Only one level is inspected: a RuntimeException wrapping an IllegalArgumentException
		// yields 400, but an IllegalArgumentException that itself has a cause of another type
		// falls through to the superclass mapping.
		Throwable cause = errorException.getCause() == null ? errorException : errorException.getCause();
		if (cause instanceof IllegalArgumentException) {
			errorCode = HttpServletResponse.SC_BAD_REQUEST;
		} else {
			super.setErrorCode();
		}
	}
	
	@Override
	public void show() {		
		// HTML and VOTABLE get the superclass's full show(); every other type, such as CSV, ASCII
		// or JSON, gets only displayHTTP().
		if(!internalReturnType.equals(IssSolacRetrievalConstants.MetadataReturnType.HTML.toString()) && !internalReturnType.equals(IssSolacRetrievalConstants.MetadataReturnType.VOTABLE.toString())) { 
			super.displayHTTP();
		} else
			super.show();
	}

}
