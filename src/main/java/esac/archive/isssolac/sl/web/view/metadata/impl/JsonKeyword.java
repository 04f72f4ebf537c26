/*
 * Holds the string tokens that JsonView prints to build its JSON output: braces and brackets,
 * member names, separators, indentation and the names of link members.
 */
package esac.archive.isssolac.sl.web.view.metadata.impl;

public class JsonKeyword {
	/**
	 * Throwing here means no instance can be created, so the class serves only to hold constants.
	 */
	protected JsonKeyword() {
		throw new UnsupportedOperationException();
	}
	
	public static final String FILE_START = "{";
	
	public static final String FILE_END = "}";
	
	public static final String TOTAL_KEYWORD = "total";

	public static final String DATA_KEYWORD = "data";
	
	public static final String IDENTIFIER_KEYWORD = "identifier";
	
	public static final String DATA_BLOCK_START = "[";
	
	public static final String DATA_BLOCK_END = "]";
	
	public static final String DATA_ELEMENT_START = "{";
	
	public static final String DATA_ELEMENT_END = "}";
	
	
	public static final String END_OF_LINE = "\n";

	public static final String EQUALS = ":";

	public static final String QUOTES = "\"";

	public static final String EMPTY_SPACE = "     ";
	
	public static final String COMMA = ",";

	public static final String LINK_DOWNLOAD = "link:download";
	
	public static final String LINK_POSTCARD = "link:postcard";
	
	public static final String LINK_DETAILS = "link:details";
	
	/**
	 * Periods in member names are replaced by PERIOD_REPLACEMENT when keys are written.
	 */
	public static final String PERIOD = ".";
	
	public static final String PERIOD_REPLACEMENT = "__";
}
