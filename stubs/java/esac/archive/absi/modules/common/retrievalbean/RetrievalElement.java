package esac.archive.absi.modules.common.retrievalbean;

import java.util.Hashtable;

/**
 * Stand-in for the archive framework's retrieval element (the framework is not served by any
 * registry): the data distribution parameters of one requested item.
 */
@SuppressWarnings("rawtypes")
public class RetrievalElement {

	private final Hashtable parameters;

	public RetrievalElement(Hashtable parameters) {
		this.parameters = parameters;
	}

	public Hashtable getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return "RetrievalElement " + parameters;
	}
}
