package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.resultbean.IPaginationRB;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;

import java.util.List;

/**
 * Stand-in for the archive framework's result bean (the framework is not served by any registry):
 * the items of one page, read in turn through hasNextItem and nextItem, and the page's pagination.
 */
public class ResultBean implements IResultBean {

	private final List<IResultBeanItem> resultBeanItems;
	private final IPaginationRB paginationRB;
	private int nextIndex = 0;

	public ResultBean(List<IResultBeanItem> resultBeanItems, IPaginationRB paginationRB) {
		this.resultBeanItems = resultBeanItems;
		this.paginationRB = paginationRB;
	}

	public boolean hasNextItem() {
		return nextIndex < resultBeanItems.size();
	}

	public IResultBeanItem nextItem() {
		return resultBeanItems.get(nextIndex++);
	}

	public int size() {
		return resultBeanItems.size();
	}

	public List<IResultBeanItem> getResultBeanItems() {
		return resultBeanItems;
	}

	public IPaginationRB getPaginationRB() {
		return paginationRB;
	}
}
