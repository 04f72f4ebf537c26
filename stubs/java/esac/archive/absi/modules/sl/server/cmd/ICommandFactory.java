package esac.archive.absi.modules.sl.server.cmd;

import esac.archive.absi.interfaces.ifsd.model.actions.IDataDistribution;
import esac.archive.absi.interfaces.ifsd.model.actions.IQueryManager;
import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;

/**
 * Stand-in for the archive framework's command factory (the framework is not served by any
 * registry): the commands that ArchiveService runs.
 */
public interface ICommandFactory {

	IRequestManagerCommand getExecuteQueryCmd(IQueryManager queryManager, QueryBean queryBean);

	IRequestManagerCommand getRetrieveDataCmd(IDataDistribution dataDistribution, RetrievalBean retrievalBean);

	IRequestManagerCommand getRetrievePostcardsCmd(IDataDistribution dataDistribution, RetrievalBean retrievalBean);
}
