/*
 * Supplies the project-specific objects that the shared archive web layer asks for: the service
 * implementation, the retrieval bean factory, and the views for data, metadata and their errors.
 * Each getter logs at debug level and builds a new object on every call. It passes through the
 * servlet request, response and any result, container or exception it receives, and keeps no
 * instance state of its own. The two credential getters return null instead of a view, so any
 * caller of this factory must cope with a missing credentials display.
 */
package esac.archive.isssolac.sl.web.factory;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.remoting.IArchiveService;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;
import esac.archive.absi.modules.cl.aio.interfaces.CredentialsDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.CredentialsErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.DataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.DataRequestErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.RetrievalBeanFactoryInterface;
import esac.archive.absi.modules.cl.aio.view.DataDisplay;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;
import esac.archive.isssolac.sl.web.service.IssSolacServiceImpl;
import esac.archive.isssolac.sl.web.view.data.IssSolacDataRequestErrorDisplay;
import esac.archive.isssolac.sl.web.view.metadata.IssSolacMetadataDisplay;
import esac.archive.isssolac.sl.web.view.metadata.IssSolacMetadataErrorDisplay;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * IssSolacProjectClassesFactory
 * 
 * Project implementation for Class Factory .
 */
public class IssSolacProjectClassesFactory extends ProjectClassesFactory {

	// -- Members
	// ---------------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger(IssSolacProjectClassesFactory.class);


	@Override
	public IArchiveService getServer (){
		logger.debug("Info IssSolacProjectClassesFactory.getServer()");
		// A new service object is built on each call. Its query manager, data distribution and
		// command factory references are static, so all of these instances share them.
		return new IssSolacServiceImpl();
	}

	public RetrievalBeanFactoryInterface getRetrievalBeanFactory() {
		if (logger.isDebugEnabled()) {
			logger.debug("Info IssSolacProjectClassesFactory.getRetrievalBeanFactory()");
		}

		// The retrieval bean factory has no state besides its logger, so a fresh instance per call
		// behaves the same as a shared one.
		return new IssSolacRetrievalBeanFactory();
	}

	/**
	 * Credentials display is not provided by this project.
	 * 
	 * @return null
	 */
	public final CredentialsDisplayInterface getCredentialsDisplay(
			HttpServletRequest request, HttpServletResponse response, UserTO userTO) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacProjectClassesFactory.getCredentialsDisplay()");
		}

		// The method returns null instead of a display object, and it is declared final, so a
		// subclass of this factory cannot supply a credentials view either.
		return null;
	}

	/**
	 * Credentials error display is not provided by this project.
	 * 
	 * @return null
	 */
	public final CredentialsErrorDisplayInterface getCredentialsErrorDisplay(
			HttpServletRequest request, HttpServletResponse response, Exception errorException) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacProjectClassesFactory.getCredentialsErrorDisplay()");
		}

		// The same null-and-final rule holds for the credentials error view.
		return null;
	}

	@Override
	public DataRequestErrorDisplayInterface getDataErrorDisplay(HttpServlet invokingServlet,
			HttpServletRequest request, HttpServletResponse response, Exception errorException) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacProjectClassesFactory.getDataErrorDisplay()");
		}

		// Unlike the other error views, this one also receives the invoking servlet, alongside the
		// request, response and the exception that caused the failure.
		return new IssSolacDataRequestErrorDisplay(invokingServlet, request,
				response, errorException);
	}

	/**
	 * 
	 * @param request
	 * @param response
	 * @param dataContainerOutput
	 * @return
	 */
	public final MetadataDisplayInterface getMetadataDisplay(
			HttpServletRequest request,
			HttpServletResponse response,
			DataContainer dataContainerOutput) {

		logger.debug("Into IssSolacProjectClassesFactory.getMetadataDisplay()");

		// The view is built from the container that holds the query output, together with the
		// current request and response.
		return new IssSolacMetadataDisplay(request, response, dataContainerOutput);
	}

	@Override
	public DataDisplayInterface getDataDisplay(UserTO user,
			HttpServletRequest request, HttpServletResponse response,
			RetrievalResultbean rr) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacProjectClassesFactory.getDataDisplay()");
		}

		// Data is shown with the generic DataDisplay from the shared module; every other view this
		// factory returns is a project class.
		return new DataDisplay(user, request, response, rr);
	}

	/**
	 * 
	 * @param request
	 * @param response
	 * @param errorException
	 * @param returnType
	 * @return
	 */
	public final MetadataErrorDisplayInterface getMetadataErrorDisplay(
			HttpServletRequest request, HttpServletResponse response,
			Exception errorException, String returnType) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacProjectClassesFactory.getMetadataErrorDisplay()");
		}

		// The return type string is handed to the error view unchanged, without any check here.
		return new IssSolacMetadataErrorDisplay(request, response, errorException, returnType);
	}
}
