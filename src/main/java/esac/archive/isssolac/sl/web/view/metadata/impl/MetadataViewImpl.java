package esac.archive.isssolac.sl.web.view.metadata.impl;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.isssolac.sl.web.view.MetadataView;

import java.io.PrintWriter;
import java.util.HashSet;

/**
 * Shared state for metadata views. write() here does nothing; subclasses supply the output format.
 */
public class MetadataViewImpl implements MetadataView {

	// View fields
	protected IResultBean resultBean;
	protected PrintWriter printWriter;

	// Parameters
	// oidkey: existing catalogueName.attributeName.
	protected String oidKey = "";
	protected String idKey = "";
	// Postcard parameters to store generated urls.
	protected boolean showPostcard = false;
	protected String postcardURL = "";
	/**
	 * Holds the placeholder names found in the URL by ViewUtils.getPatterns. Writers fill them
	 * from attributes with the same complete name.
	 */
	protected HashSet<String> postcardPatterns = new HashSet<String>();

	// Details link
	protected boolean showDetails = false;
	protected String detailsURL = "";
	protected HashSet<String> detailsPatterns = new HashSet<String>();

	// Retrieve link
	protected boolean showRetrieve = false;
	protected String retrieveURL = "";
	protected HashSet<String> retrievePatterns = new HashSet<String>();

	// Streamed format. 
	// When writing streamed formats check that the header information
	// (total attributes, first [, etc.) is only printed for the first
	// result page.
	protected boolean streamedFormat;
	
	/**
	 * This constructor leaves printWriter and resultBean null.
	 */
	public MetadataViewImpl() {
	}


	/**
	 * @param inputPrintWriter
	 * @param inputResultBean
	 * @param inputOidKey
	 * @param inputIdKey
	 */
	public MetadataViewImpl(final PrintWriter inputPrintWriter,
			final IResultBean inputResultBean, final String inputOidKey,
			final String inputIdKey) {
		printWriter = inputPrintWriter;
		resultBean = inputResultBean;
		oidKey = inputOidKey;
		idKey = inputIdKey;
		// Streaming stays off unless setStreamedFormat is called before write().
		streamedFormat = false;
	}

	/**
	 * @param streamedFormat
	 */
	@Override
	public final void setStreamedFormat(final boolean streamedFormat) {
		this.streamedFormat = streamedFormat;
	}

	/**
	 * @param inputPostcardURL
	 */
	@Override
	public final void setPostcardURL(final String inputPostcardURL) {
		// Setting a URL turns its link on. Calling the setter again replaces both the template and
		// its patterns.
		showPostcard = true;
		postcardURL = inputPostcardURL;
		postcardPatterns = ViewUtils.getPatterns(inputPostcardURL);
	}

	/**
	 * @param inputRetrieveURL
	 */
	@Override
	public final void setRetrieveURL(final String inputRetrieveURL) {
		showRetrieve = true;
		retrieveURL = inputRetrieveURL;
		retrievePatterns = ViewUtils.getPatterns(inputRetrieveURL);
	}

	/**
	 * @param inputDetailsURL
	 */
	@Override
	public final void setDetailsURL(final String inputDetailsURL) {
		showDetails = true;
		detailsURL = inputDetailsURL;
		detailsPatterns = ViewUtils.getPatterns(inputDetailsURL);
	}

	@Override
	public void write() throws Exception {

	}

}
