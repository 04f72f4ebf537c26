package esac.archive.absi.modules.common.adqltoquerybean;

import esac.archive.absi.interfaces.common.entitymodel.IArchiveModel;

/**
 * Stand-in for the archive framework's data model parser (the framework is not served by any
 * registry): holds the archive model that the queries are read against.
 */
public final class DataModelParser {

	private static IArchiveModel model;

	private DataModelParser() {
	}

	public static synchronized void setModel(IArchiveModel archiveModel) {
		model = archiveModel;
	}

	public static synchronized IArchiveModel getModel() {
		return model;
	}
}
