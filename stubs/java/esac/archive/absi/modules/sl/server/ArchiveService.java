package esac.archive.absi.modules.sl.server;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.interfaces.common.model.exceptions.QuotaExceededException;
import esac.archive.absi.interfaces.common.model.exceptions.RemoteServiceException;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.remoting.IArchiveService;
import esac.archive.absi.interfaces.ifsd.model.actions.IDataDistribution;
import esac.archive.absi.interfaces.ifsd.model.actions.IQueryManager;
import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;
import esac.archive.absi.modules.sl.requestmanager.RequestManager;
import esac.archive.absi.modules.sl.server.cmd.ICommandFactory;

/**
 * Stand-in for the archive framework's service (the framework is not served by any registry): runs
 * each call as a command of the project's command factory through a RequestManager. Any failure of
 * a command is a RemoteServiceException.
 */
public abstract class ArchiveService implements IArchiveService {

	protected abstract ICommandFactory getCmdFactory();

	public abstract IQueryManager getQueryManager() throws RemoteServiceException;

	public abstract IDataDistribution getDataDistribution() throws RemoteServiceException;

	public IResultBean doExecuteQuery(QueryBean queryBean, UserTO userTO)
			throws RemoteServiceException, AuthorizationException {
		return (IResultBean) process(getCmdFactory().getExecuteQueryCmd(getQueryManager(), queryBean));
	}

	public RetrievalResultbean doRetrieveData(RetrievalBean retrievalBean, UserTO userTO)
			throws RemoteServiceException, QuotaExceededException, AuthorizationException {
		return (RetrievalResultbean) process(getCmdFactory().getRetrieveDataCmd(getDataDistribution(), retrievalBean));
	}

	public RetrievalResultbean doRetrievePostcards(RetrievalBean retrievalBean, UserTO userTO)
			throws RemoteServiceException, QuotaExceededException, AuthorizationException {
		return (RetrievalResultbean) process(getCmdFactory().getRetrievePostcardsCmd(getDataDistribution(), retrievalBean));
	}

	private Object process(IRequestManagerCommand command) throws RemoteServiceException {
		try {
			return new RequestManager(command).process();
		} catch (Exception e) {
			throw new RemoteServiceException(e);
		}
	}
}
