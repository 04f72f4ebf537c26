/*
 * Command that asks the query manager for the days that hold observations at the stored level. The
 * constructor only keeps its two arguments, the query runs in execute, and the manager's result
 * comes back as a list of dates.
 */
package esac.archive.isssolac.sl.web.service.cmd;

import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;
import esac.archive.isssolac.ifsd.model.actions.IQueryManagerIssSolac;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

public class QueryObservationDaysCommand implements IRequestManagerCommand {

	protected IQueryManagerIssSolac queryManager = null;
	protected String observationLevel = null;

	public QueryObservationDaysCommand(IQueryManagerIssSolac queryManager, String inputObservationLevel){
		this.queryManager = queryManager;
		this.observationLevel = inputObservationLevel;
	}

	@SuppressWarnings("unchecked")
	public final ArrayList<Date> execute() throws RemoteException {
		return queryManager.doQueryObservationDays(observationLevel);
	}

}
