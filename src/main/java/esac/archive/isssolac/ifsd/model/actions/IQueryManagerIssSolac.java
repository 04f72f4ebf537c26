package esac.archive.isssolac.ifsd.model.actions;

import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.ifsd.model.actions.IQueryManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The ISS-SolACES query manager service: the archive queries plus the observation days and the
 * access log.
 */
public interface IQueryManagerIssSolac extends IQueryManager {

	/**
	 * @return the days holding observations of that level, ascending, or null when there are none
	 */
	ArrayList<Date> doQueryObservationDays(String observationLevel) throws RemoteException;

	void doInsertAccessLog(AccessLogTO accessLog) throws RemoteException;
}
