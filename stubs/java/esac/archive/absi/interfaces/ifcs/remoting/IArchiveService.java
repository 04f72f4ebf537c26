package esac.archive.absi.interfaces.ifcs.remoting;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.interfaces.common.model.exceptions.QuotaExceededException;
import esac.archive.absi.interfaces.common.model.exceptions.RemoteServiceException;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;

/**
 * Stand-in for the archive framework's service interface (the framework is not served by any
 * registry): the calls that the web handlers make.
 */
public interface IArchiveService {

	IResultBean doExecuteQuery(QueryBean queryBean, UserTO userTO)
			throws RemoteServiceException, AuthorizationException;

	RetrievalResultbean doRetrieveData(RetrievalBean retrievalBean, UserTO userTO)
			throws RemoteServiceException, QuotaExceededException, AuthorizationException;

	RetrievalResultbean doRetrievePostcards(RetrievalBean retrievalBean, UserTO userTO)
			throws RemoteServiceException, QuotaExceededException, AuthorizationException;

	void doInsertAccessLog(AccessLogTO accessLog) throws RemoteServiceException;
}
