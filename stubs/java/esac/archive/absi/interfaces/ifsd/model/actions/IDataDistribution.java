package esac.archive.absi.interfaces.ifsd.model.actions;

import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;

import java.rmi.RemoteException;

/**
 * Stand-in for the archive framework's data distribution service (the framework is not served by
 * any registry).
 */
public interface IDataDistribution {

	/**
	 * @return the location of the file holding the requested products, or no location
	 */
	RetrievalResultbean retrieveData(RetrievalBean retrievalBean) throws RemoteException;

	/**
	 * @return the location of the file holding the requested postcards, or no location
	 */
	RetrievalResultbean retrievePostcards(RetrievalBean retrievalBean) throws RemoteException;
}
