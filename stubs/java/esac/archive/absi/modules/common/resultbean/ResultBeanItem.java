package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the archive framework's result bean item (the framework is not served by any
 * registry): its attributes keep their insertion order.
 */
@SuppressWarnings("rawtypes")
public class ResultBeanItem implements IResultBeanItem {

	private final Map attributes = new LinkedHashMap();
	private final List children = new ArrayList();

	public Map getAttributes() {
		return attributes;
	}

	public List getChildren() {
		return children;
	}
}
