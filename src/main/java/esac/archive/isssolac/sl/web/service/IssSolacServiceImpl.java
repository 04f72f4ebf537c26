/*
 * Server-side archive service for this project, built on the shared ArchiveService. Query, data
 * retrieval and postcard requests first replace the user's IP with the external one and then
 * delegate to the superclass. Access logging and observation-day queries run as commands from a
 * command factory, created on first use, through a RequestManager against the query manager. The
 * query manager and data distribution services are fetched lazily as beans from a Spring context
 * loaded from services-config.xml. The context, both services and the command factory are static
 * and shared by every instance. Login is not supported and returns null.
 */
package esac.archive.isssolac.sl.web.service;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.interfaces.common.model.exceptions.InvalidPasswordException;
import esac.archive.absi.interfaces.common.model.exceptions.QuotaExceededException;
import esac.archive.absi.interfaces.common.model.exceptions.RemoteServiceException;
import esac.archive.absi.interfaces.common.model.exceptions.RuntimeArchiveNestedException;
import esac.archive.absi.interfaces.common.model.exceptions.UnknownUserException;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.sl.requestmanager.IRequestManager;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;
import esac.archive.absi.modules.sl.requestmanager.RequestManager;
import esac.archive.absi.modules.sl.server.ArchiveService;
import esac.archive.isssolac.ifsd.model.actions.IDataDistributionIssSolac;
import esac.archive.isssolac.ifsd.model.actions.IQueryManagerIssSolac;
import esac.archive.isssolac.sl.web.service.cmd.IIssSolacCommandFactory;
import esac.archive.isssolac.sl.web.service.cmd.IssSolacCommandFactory;
import esac.archive.isssolac.sl.web.util.ServerUtils;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * IssSolacServiceImpl
 * 
 */
public class IssSolacServiceImpl extends ArchiveService {

	private static Logger logger = Logger.getLogger(IssSolacServiceImpl.class);

	/**
	 * The Spring context is created by setAppContext and read by the two service getters; it is
	 * shared across all instances.
	 */
	private static ApplicationContext appContext;
	private static IQueryManagerIssSolac queryManagerService;
	private static IDataDistributionIssSolac dataDistributionService;
	private static IIssSolacCommandFactory commandFactory;

	@Override
	protected final IIssSolacCommandFactory getCmdFactory () {
		// The command factory is created on first use and then reused by every instance, since the
		// field is static.
		if (commandFactory == null) {
			commandFactory = new IssSolacCommandFactory();
		}

		return commandFactory;
	}

	/**
	 * This service is able to access the following services:
	 * QueryManager, DataDistribution
	 * Uses IoC for this
	 */

	@Override
	public IDataDistributionIssSolac getDataDistribution() throws RemoteServiceException {

		// The bean is looked up only until it is cached; later calls skip the context entirely. If
		// the lookup fails the field stays null, so the next call tries again.
		if (dataDistributionService == null){
			try {
				// The context must exist before getBean; setAppContext builds it at most once.
				setAppContext();
				dataDistributionService = (IDataDistributionIssSolac) appContext.getBean("dataDistributionService");
			} catch (BeansException e) {
				// Only a bean failure caused by a connection error is turned into the checked
				// RemoteServiceException. Every other BeansException is rethrown unchanged as an
				// unchecked exception.
				if (e.getCause() instanceof ConnectException) {
					final String msg = "[dataDistributionService] ConnectException";
					logger.error(msg + ": ", e);
					throw new RemoteServiceException(e);
				} else {
					throw e;
				}
			}
		}

		return dataDistributionService;
	}

	@Override
	public IQueryManagerIssSolac getQueryManager() throws RemoteServiceException {

		// The query manager follows the same lazy, cached and retry-on-failure pattern as the data
		// distribution service.
		if (queryManagerService == null){
			try {
				setAppContext();
				queryManagerService = (IQueryManagerIssSolac) appContext.getBean("queryManagerService");
			} catch (BeansException e) {
				if (e.getCause() instanceof ConnectException) {
					final String msg = "[getQueryManagerService] ConnectException";
					logger.error(msg + ": ", e);
					throw new RemoteServiceException(e);
				} else {
					throw e;
				}
			}
		}

		return queryManagerService;
	}

	/**
	 * The method is static synchronized, and the null check runs inside the lock, so concurrent
	 * first callers build a single context.
	 */
	private static synchronized void setAppContext() {
		// Check application context
		if (appContext == null) {
			logger.debug("Application Context does not exist. Creating new app context.");

			// Initialise the ApplicationContext from the classpath
			final String appContextLocation = "classpath:services-config.xml";
			logger.debug("Application Context file location is: " + appContextLocation);
			// This constructor loads and refreshes the context at once. A bad or missing file
			// throws a BeansException, which reaches the getters' catch blocks.
			appContext = new ClassPathXmlApplicationContext(appContextLocation);
			logger.debug("App context created");
		}
	}

	/**
	 * doExecuteQuery
	 * <p/>
	 * Concretion of "doExecuteQuery" for this implementation .
	 * 
	 * @param queryBean
	 * @param userTO
	 * 
	 * @return IResultBean
	 *         <p/>
	 *         throws RemoteServiceException, AuthorizationException
	 */
	@Override
	public final IResultBean doExecuteQuery(final QueryBean queryBean, final UserTO userTO)
	throws RemoteServiceException, AuthorizationException {
		
		logger.info("[doExecuteQuery] about to perform doExecuteQuery");
		// Replace the user IP in UserTO with the external one
		ServerUtils.updateUserIpToExternalIp(userTO);
		// Order matters here: the superclass receives this same userTO after its IP has already
		// been replaced.
		IResultBean resultBean = super.doExecuteQuery(queryBean, userTO);
		logger.info("[doExecuteQuery] finished");
		return resultBean; 
	}

	/**
	 * doRetrieveData
	 * <p/>
	 * Concrete implementation of "doRetrieveData" for this archive .
	 * 
	 * @param retrievalBean
	 * @param userTO
	 * 
	 * @return RetrievalResultbean
	 *             <p/>
	 *             throws RemoteServiceException, QuotaExceededException, AuthorizationException
	 */
	@Override
	public final RetrievalResultbean doRetrieveData(
			final RetrievalBean retrievalBean,
			final UserTO userTO) throws RemoteServiceException, QuotaExceededException, AuthorizationException {
		// Replace the user IP in UserTO with the external one
		ServerUtils.updateUserIpToExternalIp(userTO);
		// As in doExecuteQuery, the IP is replaced before the superclass handles the retrieval.
		return super.doRetrieveData(retrievalBean, userTO);
	}

	@Override
	public final RetrievalResultbean doRetrievePostcards(
			final RetrievalBean retrievalBean,
			final UserTO userTO) throws RemoteServiceException, QuotaExceededException, AuthorizationException {
		logger.info("Into doRetrievePostcards()");

		// Replace the user IP in UserTO with the external one
		ServerUtils.updateUserIpToExternalIp(userTO);
		RetrievalResultbean retrievalResultbean =  super.doRetrievePostcards(retrievalBean, userTO);
		logger.info("End of doRetrievePostcards()");
		return retrievalResultbean; 
	}


	/**
	 * doLogin
	 * <p/>
	 * Login is not supported by this archive; always returns null.
	 * 
	 * @param user
	 * @return null
	 * @throws UnknownUserException
	 * @throws InvalidPasswordException
	 * @throws RemoteServiceException
	 */
	public final UserTO doLogin(final UserTO user)
	throws UnknownUserException, InvalidPasswordException,
	RemoteServiceException {

		// The user argument is ignored.
		return null;
	}

	/**
	 * doInsertAccessLog
	 * <p/>
	 * Concrete implementation of "doInsertAccessLog" for this archive.
	 * 
	 * @param accessLog
	 * @throws RemoteServiceException
	 */
	public void doInsertAccessLog(final AccessLogTO accessLog)
	throws RemoteServiceException {

		logger.info("[doInsertAccessLog] about to perform doInsertAccessLog: " +  accessLog.toString());
		// getQueryManager runs outside the try, so its RemoteServiceException reaches the caller.
		// Only failures inside process() are caught below.
		IRequestManager invoker = new RequestManager(getCmdFactory().getInsertAccessLogCmd(getQueryManager(), accessLog));
		try {
			// Any failure while processing is logged at info level and swallowed, so failing to
			// record an access never fails the caller.
			invoker.process();
		} catch (RemoteException e) {
			logger.info("[doInsertAccessLog] RemoteException ", e);
		} catch (Exception e) {
			logger.info("[doInsertAccessLog] Exception ", e);
		}
	}

	public final ArrayList<Date> doQueryObservationDays(final String observationLevel) throws RemoteServiceException {

		logger.info("[doQueryObservationDays] about to perform doQueryObservationDays [" + observationLevel + "]");
		IRequestManager invoker = new RequestManager(getCmdFactory().getQueryObservationDaysCmd(getQueryManager(), observationLevel));
		try {
			// The cast is unchecked, so the command is assumed to return an ArrayList of Date. A
			// different type throws ClassCastException, which is wrapped below.
			return (ArrayList<Date>) invoker.process();
		} catch (RemoteServiceException e) {
			// RemoteServiceException passes through unwrapped to match the declared throws clause.
			// Any other exception is wrapped in the unchecked RuntimeArchiveNestedException.
			throw e;
		} catch (Exception e) {
			throw new RuntimeArchiveNestedException(e);
		}
	}
}
