package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.resultbean.IPaginationRB;

/**
 * Stand-in for the archive framework's pagination (the framework is not served by any registry).
 * A page size of 0 means one page holding every item.
 */
public class PaginationRB implements IPaginationRB {

	private final int page;
	private final int pageSize;
	private final int countItems;

	public PaginationRB(int page, int pageSize, int countItems) {
		this.page = page;
		this.pageSize = pageSize;
		this.countItems = countItems;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCountItems() {
		return countItems;
	}

	public int lastElement() {
		return pageSize > 0 ? Math.min(page * pageSize, countItems) : countItems;
	}
}
