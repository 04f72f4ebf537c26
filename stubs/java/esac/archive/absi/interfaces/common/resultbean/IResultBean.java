package esac.archive.absi.interfaces.common.resultbean;

import java.util.List;

/**
 * Stand-in for the archive framework's result bean (the framework is not served by any registry):
 * one page of a query's result.
 */
public interface IResultBean {

	boolean hasNextItem();

	IResultBeanItem nextItem();

	int size();

	List<IResultBeanItem> getResultBeanItems();

	IPaginationRB getPaginationRB();
}
