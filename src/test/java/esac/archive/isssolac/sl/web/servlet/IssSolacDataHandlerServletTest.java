/*
 * Drives IssSolacDataHandlerServlet.doGet with mock requests. The products of the requested
 * OBSERVATION_ID values come back as one tar attachment, with one folder per observation.
 * FILE_TYPE narrows the files, and RETRIEVAL_TYPE POSTCARD returns a PNG instead. Failures become
 * 404 or 500 answers, or a ServletException when the error answer itself cannot be written. One
 * servlet is initialised once for all tests, and the request and tar helpers are reused by the
 * other servlet tests in this package.
 */
package esac.archive.isssolac.sl.web.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.cl.aio.view.DataRequestErrorDisplay;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.isssolac.common.entitymodel.EObservation;
import esac.archive.isssolac.sl.web.util.ServerUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletRequestEvent;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextListener;

public class IssSolacDataHandlerServletTest {

	/**
	 * Built once in startServlet; every test only calls doGet on it.
	 */
	private static IssSolacDataHandlerServlet servlet;

	@BeforeClass
	public static void startServlet() throws Exception {
		servlet = new IssSolacDataHandlerServlet();
		servlet.init(new MockServletConfig());
	}

	/**
	 * Pairs alternate name and value. addParameter appends, so a repeated name such as
	 * OBSERVATION_ID becomes a multi-valued parameter.
	 */
	static MockHttpServletRequest request(String... parameters) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < parameters.length; i += 2) {
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		return request;
	}

	private static MockHttpServletResponse retrieve(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.doGet(request, response);
		return response;
	}

	/**
	 * Sorts the entry names so assertions don't depend on the order in which the servlet writes
	 * files into the tar.
	 */
	static List<String> tarEntries(MockHttpServletResponse response) throws IOException {
		List<String> names = new ArrayList<String>();
		try (TarArchiveInputStream tar = new TarArchiveInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (TarArchiveEntry entry = tar.getNextTarEntry(); entry != null; entry = tar.getNextTarEntry()) {
				names.add(entry.getName());
			}
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void productsOfEachObservationComeAsOneTarAttachment() throws Exception {
		MockHttpServletResponse response = retrieve(request("OBSERVATION_ID", "SOLACES_20100105_01", "OBSERVATION_ID", "SOLACES_20100212_01"));

		assertEquals(200, response.getStatus());
		assertEquals("application/x-tar", response.getContentType());
		assertTrue(response.getHeader("Content-Disposition").matches("attachment; filename=\".+\\.tar\""));
		// Entries are named observationId/fileName. SOLACES_20100105_01 has two files and
		// SOLACES_20100212_01 one, giving three entries.
		assertEquals(Arrays.asList("SOLACES_20100105_01/SOLACES_20100105_01_HOUSEKEEPING.dat",
				"SOLACES_20100105_01/SOLACES_20100105_01_SPECTRUM.dat",
				"SOLACES_20100212_01/SOLACES_20100212_01_SPECTRUM.dat"), tarEntries(response));
	}

	@Test
	public void fileTypeKeepsOnlyTheMatchingProducts() throws Exception {
		MockHttpServletResponse response = retrieve(request("OBSERVATION_ID", "SOLACES_20100105_01", "FILE_TYPE", "SPECTRUM"));

		// With FILE_TYPE SPECTRUM, the HOUSEKEEPING file of the same observation is left out.
		assertEquals(Arrays.asList("SOLACES_20100105_01/SOLACES_20100105_01_SPECTRUM.dat"), tarEntries(response));
	}

	@Test
	public void postcardIsTheObservationsImage() throws Exception {
		MockHttpServletResponse response = retrieve(request("OBSERVATION_ID", "SOLACES_20100105_01", "RETRIEVAL_TYPE", "POSTCARD"));

		assertEquals("image/png", response.getContentType());
		assertEquals("attachment; filename=\"SOLACES_20100105_01.png\"", response.getHeader("Content-Disposition"));
		// The body must equal the PNG file byte for byte, so the postcard is sent unchanged.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/products/postcards/SOLACES_20100105_01.png")),
				response.getContentAsByteArray());
	}

	@Test
	public void observationWithoutFilesIsNotFoundAndAFailureInsideAnInternalError() throws Exception {
		// This observation exists but has no product files. The answer is 404 with a text/plain
		// body holding the no-results message.
		MockHttpServletResponse notFound = retrieve(request("OBSERVATION_ID", "SOLACES_20100212_02"));
		assertEquals(404, notFound.getStatus());
		assertEquals("text/plain", notFound.getContentType());
		assertEquals(DataRequestErrorDisplay.NO_RESULTS_MESSAGE, notFound.getContentAsString());

		// The products folder itself holds folders, which cannot be packed as files
		MockHttpServletResponse failure = retrieve(request("OBSERVATION_ID", "."));
		// A failure while packing is answered as 500 with the internal-error message. It does not
		// reach the caller as an exception.
		assertEquals(500, failure.getStatus());
		assertEquals(DataRequestErrorDisplay.INTERNAL_ERROR_MESSAGE, failure.getContentAsString());
	}

	@Test
	public void failureOfTheErrorAnswerReachesTheContainer() throws Exception {
		MockHttpServletResponse streamTaken = new MockHttpServletResponse();
		// With writer access refused, writing the 404 body fails, and doGet reports that as a
		// ServletException.
		streamTaken.setWriterAccessAllowed(false);

		assertThrows(ServletException.class, () -> servlet.doGet(request("OBSERVATION_ID", "SOLACES_20100212_02"), streamTaken));
	}

	@Test
	public void accessLogRecordsTheForwardedAddressOfTheUser() throws Exception {
		MockHttpServletRequest request = request("OBSERVATION_ID", "SOLACES_20100105_02");
		request.setRemoteUser("observer");
		request.addHeader("X-Forwarded-For", "198.51.100.23");
		// Binds the request to the current thread, so code reading it through Spring's
		// RequestContextHolder sees the remote user and the X-Forwarded-For header. The binding is
		// released in finally so a failed assertion does not leave it on the test thread.
		RequestContextListener listener = new RequestContextListener();
		ServletRequestEvent event = new ServletRequestEvent(new MockServletContext(), request);
		listener.requestInitialized(event);
		try {
			assertEquals(200, retrieve(request).getStatus());
		} finally {
			listener.requestDestroyed(event);
		}

		// Reads the log back through the ServerUtils query manager. Exactly one row must match
		// this user name, so no other test may log under it.
		IResultBean accessLog = ServerUtils.getQueryManager().query(new QueryBean(
				"SELECT INTERNET_SITE, RETRIEVAL FROM ACCESS_LOG WHERE USER_NAME = 'observer'", EObservation.getInstance()));
		assertEquals(1, accessLog.size());
		// The forwarded address is recorded rather than the mock's remote address, and the
		// retrieval as type plus bracketed observation id. The check relies on the item's
		// attribute map keeping the select order.
		assertEquals(Arrays.asList("198.51.100.23", "PRODUCT [SOLACES_20100105_02]"),
				new ArrayList<Object>(accessLog.getResultBeanItems().get(0).getAttributes().values()));
	}
}
