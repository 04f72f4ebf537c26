/*
 * Exercises QueryResultsDownloadServlet, which runs an ADQL query and sends the products of every
 * observation found as one tar. It reuses the request and tar helpers from
 * IssSolacDataHandlerServletTest. It checks 400 for a missing parameter, 404 for a query without
 * rows, and a ServletException when the error answer cannot be written.
 */
package esac.archive.isssolac.sl.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.aio.view.DataRequestErrorDisplay;

import java.util.Arrays;

import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class QueryResultsDownloadServletTest {

	private static QueryResultsDownloadServlet servlet;

	@BeforeClass
	public static void startServlet() throws Exception {
		servlet = new QueryResultsDownloadServlet();
		servlet.init(new MockServletConfig());
	}

	private static MockHttpServletResponse download(String... parameters) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.doGet(IssSolacDataHandlerServletTest.request(parameters), response);
		return response;
	}

	@Test
	public void answersTheProductsOfEveryObservationTheQueryFinds() throws Exception {
		// The three L1 observations bring 2 + 1 + 1 = 4 files. The L2 observation
		// SOLACES_20100212_02 is not selected.
		MockHttpServletResponse response = download("ADQLQUERY", "SELECT * FROM OBSERVATION WHERE OBSERVATION_LEVEL = 'L1'",
				"RESOURCE_CLASS", "OBSERVATION");

		assertEquals(200, response.getStatus());
		assertEquals("application/x-tar", response.getContentType());
		assertEquals(Arrays.asList("SOLACES_20100105_01/SOLACES_20100105_01_HOUSEKEEPING.dat",
				"SOLACES_20100105_01/SOLACES_20100105_01_SPECTRUM.dat",
				"SOLACES_20100105_02/SOLACES_20100105_02_SPECTRUM.dat",
				"SOLACES_20100212_01/SOLACES_20100212_01_SPECTRUM.dat"), IssSolacDataHandlerServletTest.tarEntries(response));
	}

	@Test
	public void missingParameterIsABadRequestAndAQueryWithNoRowsNotFound() throws Exception {
		// Without ADQLQUERY the 400 answer is written into the body as text saying the parameters
		// are mandatory.
		MockHttpServletResponse missing = download("RESOURCE_CLASS", "OBSERVATION");
		assertEquals(400, missing.getStatus());
		assertTrue(missing.getContentAsString().contains("are mandatory"));

		MockHttpServletResponse noRows = download("ADQLQUERY", "SELECT * FROM OBSERVATION WHERE OBSERVATION_LEVEL = 'L9'",
				"RESOURCE_CLASS", "OBSERVATION");
		// A valid query returning zero rows gets 404 with the same no-results message as the data
		// servlet.
		assertEquals(404, noRows.getStatus());
		assertEquals(DataRequestErrorDisplay.NO_RESULTS_MESSAGE, noRows.getContentAsString());
	}

	@Test
	public void failureOfTheErrorAnswerReachesTheContainer() throws Exception {
		MockHttpServletResponse streamTaken = new MockHttpServletResponse();
		// Writer access is refused, so the 400 for the missing query cannot be written and doGet
		// throws a ServletException.
		streamTaken.setWriterAccessAllowed(false);

		assertThrows(ServletException.class, () -> servlet.doGet(IssSolacDataHandlerServletTest.request("RESOURCE_CLASS", "OBSERVATION"), streamTaken));
	}
}
