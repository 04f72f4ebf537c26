package esac.archive.absi.interfaces.ifsd.model.actions;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.common.querybean.QueryBean;

import java.rmi.RemoteException;

/**
 * Stand-in for the archive framework's query manager service (the framework is not served by any
 * registry).
 */
public interface IQueryManager {

	/**
	 * @return the requested page of the query's result, with the count of all its rows
	 */
	IResultBean query(QueryBean queryBean) throws RemoteException;
}
