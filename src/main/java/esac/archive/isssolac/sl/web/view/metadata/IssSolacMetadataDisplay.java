/*
 * Turns a query result held in the data container into an HTTP response body in the format the
 * request asked for. show() maps the container's resource class to an entity of the ISS-SolACES
 * model and takes that entity's primary and order-by attribute names as the two keys handed to
 * every view. It then matches the return type, ignoring case, against VOTABLE, JSON, CSV and
 * ASCII, sets the content type (plus a download header for all but JSON), and builds the matching
 * view on the inherited print writer. The view's write() then fills the body.
 */
package esac.archive.isssolac.sl.web.view.metadata;

import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.view.MetadataDisplay;
import esac.archive.isssolac.common.constants.client.IssSolacRetrievalConstants;
import esac.archive.isssolac.common.entitymodel.IssSolacModel;
import esac.archive.isssolac.sl.web.view.MetadataView;
import esac.archive.isssolac.sl.web.view.metadata.impl.AsciiView;
import esac.archive.isssolac.sl.web.view.metadata.impl.CsvView;
import esac.archive.isssolac.sl.web.view.metadata.impl.JsonView;
import esac.archive.isssolac.sl.web.view.metadata.impl.VoTableView;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public final class IssSolacMetadataDisplay extends MetadataDisplay {
		
	/**
	 * Log4J Logger
	 */
	private static Logger logger = Logger.getLogger(IssSolacMetadataDisplay.class);
	
	private static final String CONTENT_DISPOSITION_HEADER = "Content-disposition";
	/**
	 * Prefix of the download file name, which becomes this prefix, the current time in
	 * milliseconds since the epoch, a dot and the format's file extension.
	 */
	private static final String FILENAME = "ISS-SolACES-Results-";
	
	public IssSolacMetadataDisplay(HttpServletRequest request, HttpServletResponse response,
			DataContainer dataContainerOutput) {
		super(request, response, dataContainerOutput);
	}
	
	@Override
	public void show() {
		logger.info("Into IssSolacMetadataDisplay.show()");
		// Upper-casing lets the model lookup ignore the case the request used; a null resource
		// class fails here with a NullPointerException.
		String resourceClass = dataContainerOutput.getResourceClass().toUpperCase();
		
		IEntity resourceClassEntity = IssSolacModel.getInstance().getEntity(resourceClass);

		// An IllegalArgumentException, thrown directly or as a cause, is what
		// IssSolacMetadataErrorDisplay.setErrorCode maps to HTTP 400.
		if (resourceClassEntity == null) {
			throw new IllegalArgumentException("ResourceClass [" + resourceClass + "] could not be mapped to an Entity in ISS-SolACES model.");
		}
		
		// Both keys are complete attribute names and are passed unchanged into every view's
		// constructor.
		String oidKey = resourceClassEntity.getPrimaryAttribute().getCompleteName();
		String idKey = resourceClassEntity.getOrderByAttribute().getCompleteName();
		
		MetadataView metadataView;
		// Content type and headers are set before write() runs, because the servlet container
		// ignores headers once the body has been committed.
		if (dataContainerOutput.getReturnType().equalsIgnoreCase(IssSolacRetrievalConstants.MetadataReturnType.VOTABLE.toString())) {
			response.setContentType(IssSolacRetrievalConstants.MetadataReturnType.VOTABLE.getContentType());
			String filename = FILENAME + new Date().getTime() + "." + IssSolacRetrievalConstants.MetadataReturnType.VOTABLE.getFileExtension();
			response.addHeader(CONTENT_DISPOSITION_HEADER, IssSolacRetrievalConstants.MetadataReturnType.VOTABLE.getContentDisposition() + filename);
			metadataView = initVOTableView(oidKey, idKey);
		
		} else 
		if (dataContainerOutput.getReturnType().equalsIgnoreCase(IssSolacRetrievalConstants.MetadataReturnType.JSON.toString())) {
			// JSON is the one format that gets no Content-disposition header and no generated file
			// name.
			response.setContentType(IssSolacRetrievalConstants.MetadataReturnType.JSON.getContentType());
			metadataView = initJsonView(oidKey, idKey);

		} else if (dataContainerOutput.getReturnType().equalsIgnoreCase(IssSolacRetrievalConstants.MetadataReturnType.CSV.toString())){
			response.setContentType(IssSolacRetrievalConstants.MetadataReturnType.CSV.getContentType());
			String filename = FILENAME + new Date().getTime() + "." + IssSolacRetrievalConstants.MetadataReturnType.CSV.getFileExtension();
			response.addHeader(CONTENT_DISPOSITION_HEADER, IssSolacRetrievalConstants.MetadataReturnType.CSV.getContentDisposition() + filename);
			metadataView = initCsvView(oidKey, idKey);
		} else if (dataContainerOutput.getReturnType().equalsIgnoreCase(IssSolacRetrievalConstants.MetadataReturnType.ASCII.toString())){
			response.setContentType(IssSolacRetrievalConstants.MetadataReturnType.ASCII.getContentType());
			String filename = FILENAME + new Date().getTime() + "." + IssSolacRetrievalConstants.MetadataReturnType.ASCII.getFileExtension();
			response.addHeader(CONTENT_DISPOSITION_HEADER, IssSolacRetrievalConstants.MetadataReturnType.ASCII.getContentDisposition() + filename);
			metadataView = initAsciiView(oidKey, idKey);
		} else {
			// Any other type, HTML included, is rejected before a content type or header has been
			// set.
			throw new IllegalArgumentException("Return Type [" + dataContainerOutput.getReturnType() + "] not implemented.");
		}
		// Errors while writing are logged and swallowed, so show() returns normally even if the
		// body is cut short and the caller never sees the exception.
		try {
			metadataView.write();
		} catch (Exception e) {
			logger.error("Exception in IssSolacMetadataDisplay.show()", e);
		}

		logger.info("End of IssSolacMetadataDisplay.show()");
	}

	
	private MetadataView initJsonView(String oidKey, String idKey) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacMetadataDisplay.initJsonView()");
		}
		// Unlike the other three views, the JSON view is not given the container's streamed-format
		// flag.
		JsonView jsonView =  new JsonView(printWriter, dataContainerOutput.getResultBean(), oidKey, idKey);
		if (logger.isDebugEnabled()) {
			logger.debug("End of IssSolacMetadataDisplay.initJsonView()");
		}
		return jsonView;
	}

	/**
	 * Initiates the generation of a VOTable response
	 * @return VOTable object
	 */
	private MetadataView initVOTableView(String oidKey, String idKey) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacMetadataDisplay.initVOTableView()");
		}
		VoTableView voTableView = new VoTableView(printWriter, dataContainerOutput.getResultBean(), oidKey, idKey);
		// The streamed flag is copied from the container; AsciiView, for one, uses it together
		// with the page number to decide whether to print a header.
		voTableView.setStreamedFormat(dataContainerOutput.isStreamedFormat());
		if (logger.isDebugEnabled()) {
			logger.debug("End of IssSolacMetadataDisplay.initVOTableView()");
		}
		return voTableView;
	}
	
	private MetadataView initCsvView(String oidKey, String idKey) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacMetadataDisplay.initCsvView()");
		}
		CsvView csvView = new CsvView(printWriter, dataContainerOutput.getResultBean(), oidKey, idKey);
		csvView.setStreamedFormat(dataContainerOutput.isStreamedFormat());
		if (logger.isDebugEnabled()) {
			logger.debug("End of IssSolacMetadataDisplay.initCsvView()");
		}
		return csvView;
	}
	
	private MetadataView initAsciiView(String oidKey, String idKey) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into IssSolacMetadataDisplay.initAsciiView()");
		}
		AsciiView asciiView = new AsciiView(printWriter, dataContainerOutput.getResultBean(), oidKey, idKey);
		asciiView.setStreamedFormat(dataContainerOutput.isStreamedFormat());
		if (logger.isDebugEnabled()) {
			logger.debug("End of IssSolacMetadataDisplay.initAsciiView()");
		}
		return asciiView;
	}
}
