/*
 * Contract for a metadata writer: setters supply a streaming flag and three link URLs, and write
 * emits the output.
 */
package esac.archive.isssolac.sl.web.view;

/**
 * View that writes metadata output.
 */
public interface MetadataView {
	
	
	void setStreamedFormat(boolean streamedFormat);

	void setPostcardURL(String postcardURL);

	void setRetrieveURL(String retrieveURL);

	void setDetailsURL(String detailsURL);
	


	void write() throws Exception;
	
}
