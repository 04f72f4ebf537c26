/*
 * Abstract base for servlets that need the archive service. On startup it runs the parent
 * initialisation, sets the archive data model, and caches the project classes factory and the
 * server that factory supplies. Subclasses then reach both through the two getters.
 */
package esac.archive.isssolac.sl.web.servlet;

import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;
import esac.archive.absi.modules.cl.aio.servlet.AIOServlet;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.common.adqltoquerybean.DataModelParser;
import esac.archive.isssolac.sl.web.service.IssSolacServiceImpl;

import javax.servlet.ServletException;

import org.apache.log4j.Logger;

public abstract class IssSolacGenericServlet extends AIOServlet {

	private static final long serialVersionUID = 4628870842568774792L;
	private static final Logger LOG = Logger.getLogger(IssSolacGenericServlet.class);

	private IssSolacServiceImpl issSolacService;
	private ProjectClassesFactory projectClassesFactory;

	/**
	 * Initializes the servlet.
	 * Sets Archive Model in DataModelParser
	 */
	public final void init()
			throws ServletException
	{
		super.init();
		try{
			// initialize data.model namespace elements.
			DataModelParser.setModel(EnvironmentDefs.getARCHIVE_MODEL());
			projectClassesFactory = EnvironmentDefs.getProjectClassesFactory();
			// The server is cast to the concrete service class. A failed lookup or cast is caught
			// below and turned into a ServletException, so the servlet does not start.
			issSolacService = (IssSolacServiceImpl) projectClassesFactory.getServer();
		}
		catch(Exception e){
			LOG.error("Error setting Alias Table",e);
			throw new javax.servlet.ServletException("Error setting Alias Table",e);
		}
	}

	public final IssSolacServiceImpl getIssSolacService()
	{
		return issSolacService;
	}

	public final ProjectClassesFactory getProjectClassesFactory() {
		return projectClassesFactory;
	}
}
