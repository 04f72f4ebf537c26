package esac.archive.absi.modules.cl.aio.request;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.bean.ProjectDetails;
import esac.archive.absi.modules.common.adqltoquerybean.QueryBeanFactory;
import esac.archive.absi.modules.common.querybean.QueryBean;

/**
 * Stand-in for the archive framework's metadata request (the framework is not served by any
 * registry): runs the container's query on the project's service and keeps the result in the
 * output container.
 */
public class MetadataRequest {

	private final DataContainer dataContainerInput;
	private final ProjectDetails projectDetails;
	private final UserTO userTO;
	private DataContainer dataContainerOutput;

	public MetadataRequest(DataContainer dataContainerInput, ProjectDetails projectDetails, UserTO userTO) {
		this.dataContainerInput = dataContainerInput;
		this.projectDetails = projectDetails;
		this.userTO = userTO;
	}

	public void execute() throws Exception {
		QueryBean queryBean = new QueryBeanFactory().getQueryBean(dataContainerInput.getAdqlQuery(),
				dataContainerInput.getResourceClass());
		queryBean.setPage(dataContainerInput.getPage());
		queryBean.setPageSize(dataContainerInput.getPageSize());
		dataContainerInput.setResultBean(projectDetails.getProjectClassesFactory().getServer().doExecuteQuery(queryBean, userTO));
		dataContainerOutput = dataContainerInput;
	}

	public DataContainer getDataContainerOutput() {
		return dataContainerOutput;
	}
}
