package esac.archive.absi.interfaces.common.resultbean;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the archive framework's result bean item (the framework is not served by any
 * registry): one row, keyed by Attribute, FunctionItem or IEntity in column order.
 */
public interface IResultBeanItem {

	@SuppressWarnings("rawtypes")
	Map getAttributes();

	@SuppressWarnings("rawtypes")
	List getChildren();
}
