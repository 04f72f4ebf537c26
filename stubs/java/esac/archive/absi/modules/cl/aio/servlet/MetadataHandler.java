package esac.archive.absi.modules.cl.aio.servlet;

import esac.archive.absi.interfaces.common.resultbean.IPaginationRB;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.bean.ProjectDetails;
import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.common.adqltoquerybean.DataModelParser;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the archive framework's metadata handler (the framework is not served by any
 * registry). Reads ADQLQUERY, RESOURCE_CLASS, RETURN_TYPE (JSON), PAGE (1), PAGE_SIZE and STREAMED,
 * runs the project's processRequest and shows its output through the project's display. A
 * streamed VOTABLE, CSV or ASCII answer holds every page in turn. Any failure goes to the
 * project's metadata error display.
 */
public abstract class MetadataHandler extends AIOServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void init() throws ServletException {
		DataModelParser.setModel(EnvironmentDefs.getARCHIVE_MODEL());
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String returnType = request.getParameter("RETURN_TYPE") == null ? "JSON" : request.getParameter("RETURN_TYPE");
		ProjectClassesFactory projectClassesFactory = EnvironmentDefs.getProjectClassesFactory();
		try {
			DataContainer dataContainerInput = new DataContainer();
			dataContainerInput.setAdqlQuery(request.getParameter("ADQLQUERY"));
			dataContainerInput.setResourceClass(request.getParameter("RESOURCE_CLASS"));
			dataContainerInput.setReturnType(returnType);
			dataContainerInput.setStreamedFormat("true".equalsIgnoreCase(request.getParameter("STREAMED"))
					&& !"JSON".equalsIgnoreCase(returnType));
			dataContainerInput.setPage(dataContainerInput.isStreamedFormat() || request.getParameter("PAGE") == null
					? 1 : Integer.parseInt(request.getParameter("PAGE")));
			dataContainerInput.setPageSize(request.getParameter("PAGE_SIZE") == null ? 0 : Integer.parseInt(request.getParameter("PAGE_SIZE")));
			ProjectDetails projectDetails = new ProjectDetails(projectClassesFactory);
			UserTO userTO = getUserDetails(request);

			IPaginationRB pagination;
			do {
				DataContainer dataContainerOutput = processRequest(dataContainerInput, projectDetails, userTO);
				projectClassesFactory.getMetadataDisplay(request, response, dataContainerOutput).show();
				if (dataContainerInput.isStreamedFormat()) {
					response.flushBuffer();
				}
				pagination = dataContainerOutput.getResultBean().getPaginationRB();
				dataContainerInput.setPage(pagination.getPage() + 1);
			} while (dataContainerInput.isStreamedFormat() && pagination.lastElement() < pagination.getCountItems());
		} catch (Exception e) {
			projectClassesFactory.getMetadataErrorDisplay(request, response, e, returnType).show();
		}
	}

	public abstract DataContainer processRequest(DataContainer dataContainerInput, ProjectDetails projectDetails, UserTO userTO)
			throws Exception;
}
