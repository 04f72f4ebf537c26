package esac.archive.absi.modules.common.retrievalbean;

import java.util.HashSet;

/**
 * Stand-in for the archive framework's retrieval bean (the framework is not served by any
 * registry): who asks, in which archive format, for which elements.
 */
public class RetrievalBean {

	private final String userId;
	private final String format;
	private final HashSet<RetrievalElement> retrievalElements;

	public RetrievalBean(String userId, String format, HashSet<RetrievalElement> retrievalElements) {
		this.userId = userId;
		this.format = format;
		this.retrievalElements = retrievalElements;
	}

	public String getUserId() {
		return userId;
	}

	public String getFormat() {
		return format;
	}

	public HashSet<RetrievalElement> getRetrievalElements() {
		return retrievalElements;
	}
}
