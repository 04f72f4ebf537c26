package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.interfaces.DataDisplayInterface;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the archive framework's data display (the framework is not served by any registry):
 * sends the file at the retrieval's location to the client as an attachment.
 */
public class DataDisplay implements DataDisplayInterface {

	protected HttpServletResponse response;
	protected RetrievalResultbean retrievalResultbean;

	public DataDisplay(UserTO user, HttpServletRequest request, HttpServletResponse response,
			RetrievalResultbean retrievalResultbean) {
		this.response = response;
		this.retrievalResultbean = retrievalResultbean;
	}

	public void show() throws IOException {
		File file = new File(retrievalResultbean.getDataLocationsArray().get(0));
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		response.setContentType(contentType == null ? "application/octet-stream" : contentType);
		response.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
		response.setContentLengthLong(file.length());
		Files.copy(file.toPath(), response.getOutputStream());
		response.flushBuffer();
	}
}
