package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataDisplayInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the archive framework's metadata display (the framework is not served by any
 * registry): hands the project's display the response's UTF-8 writer.
 */
public abstract class MetadataDisplay implements MetadataDisplayInterface {

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected DataContainer dataContainerOutput;
	protected PrintWriter printWriter;

	public MetadataDisplay(HttpServletRequest request, HttpServletResponse response, DataContainer dataContainerOutput) {
		this.request = request;
		this.response = response;
		this.dataContainerOutput = dataContainerOutput;
		try {
			response.setCharacterEncoding("UTF-8");
			this.printWriter = response.getWriter();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
