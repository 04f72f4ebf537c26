package esac.archive.absi.modules.cl.aio.bean;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;

/**
 * Stand-in for the archive framework's data container (the framework is not served by any
 * registry): a metadata request's parameters and, once run, its result.
 */
public class DataContainer {

	private String adqlQuery;
	private String resourceClass;
	private String returnType;
	private int page;
	private int pageSize;
	private boolean streamedFormat;
	private IResultBean resultBean;

	public String getAdqlQuery() {
		return adqlQuery;
	}

	public void setAdqlQuery(String adqlQuery) {
		this.adqlQuery = adqlQuery;
	}

	public String getResourceClass() {
		return resourceClass;
	}

	public void setResourceClass(String resourceClass) {
		this.resourceClass = resourceClass;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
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

	public boolean isStreamedFormat() {
		return streamedFormat;
	}

	public void setStreamedFormat(boolean streamedFormat) {
		this.streamedFormat = streamedFormat;
	}

	public IResultBean getResultBean() {
		return resultBean;
	}

	public void setResultBean(IResultBean resultBean) {
		this.resultBean = resultBean;
	}
}
