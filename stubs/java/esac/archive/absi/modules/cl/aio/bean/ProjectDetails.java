package esac.archive.absi.modules.cl.aio.bean;

import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;

/**
 * Stand-in for the archive framework's project details (the framework is not served by any
 * registry): the project classes factory that a request runs with.
 */
public class ProjectDetails {

	private final ProjectClassesFactory projectClassesFactory;

	public ProjectDetails(ProjectClassesFactory projectClassesFactory) {
		this.projectClassesFactory = projectClassesFactory;
	}

	public ProjectClassesFactory getProjectClassesFactory() {
		return projectClassesFactory;
	}
}
