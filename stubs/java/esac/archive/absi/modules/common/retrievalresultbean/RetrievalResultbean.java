package esac.archive.absi.modules.common.retrievalresultbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the archive framework's retrieval result (the framework is not served by any
 * registry): the locations of the files that hold what was retrieved.
 */
public class RetrievalResultbean {

	private final List<String> dataLocationsArray = new ArrayList<String>();

	public List<String> getDataLocationsArray() {
		return dataLocationsArray;
	}
}
