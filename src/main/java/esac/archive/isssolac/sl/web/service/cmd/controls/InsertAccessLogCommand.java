/*
 * Command that passes a stored access log record to the query manager for insertion; nothing is
 * written until execute runs.
 */
package esac.archive.isssolac.sl.web.service.cmd.controls;

import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;
import esac.archive.isssolac.ifsd.model.actions.IQueryManagerIssSolac;

import java.rmi.RemoteException;

public class InsertAccessLogCommand implements IRequestManagerCommand {

	protected IQueryManagerIssSolac queryManager = null;
	protected AccessLogTO accessLog = null;

	public InsertAccessLogCommand(IQueryManagerIssSolac queryManager, AccessLogTO accessLog){
		this.queryManager = queryManager;
		this.accessLog = accessLog;
	}

	public Object execute() throws RemoteException {
		queryManager.doInsertAccessLog(this.accessLog);
		// Nothing from the insert is passed back, so callers always get null.
		return null;
	}

}
