package esac.archive.absi.modules.sl.server.cmd;

import esac.archive.absi.interfaces.ifsd.model.actions.IDataDistribution;
import esac.archive.absi.interfaces.ifsd.model.actions.IQueryManager;
import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;

/**
 * Stand-in for the archive framework's command factory (the framework is not served by any
 * registry). Each command calls its service when executed.
 */
public class CommandFactory implements ICommandFactory {

	public IRequestManagerCommand getExecuteQueryCmd(final IQueryManager queryManager, final QueryBean queryBean) {
		return () -> queryManager.query(queryBean);
	}

	public IRequestManagerCommand getRetrieveDataCmd(final IDataDistribution dataDistribution, final RetrievalBean retrievalBean) {
		return () -> dataDistribution.retrieveData(retrievalBean);
	}

	public IRequestManagerCommand getRetrievePostcardsCmd(final IDataDistribution dataDistribution, final RetrievalBean retrievalBean) {
		return () -> dataDistribution.retrievePostcards(retrievalBean);
	}
}
