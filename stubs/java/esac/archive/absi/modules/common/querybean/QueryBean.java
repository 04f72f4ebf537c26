package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.entitymodel.IEntity;

/**
 * Stand-in for the archive framework's query bean (the framework is not served by any registry):
 * the query, the entity it asks for and the page wanted. With no page size set, the whole result
 * is one page.
 */
public class QueryBean {

	private final String adqlQuery;
	private final IEntity entity;
	private int page = 1;
	private int pageSize = 0;

	public QueryBean(String adqlQuery, IEntity entity) {
		this.adqlQuery = adqlQuery;
		this.entity = entity;
	}

	public String getAdqlQuery() {
		return adqlQuery;
	}

	public IEntity getEntity() {
		return entity;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
