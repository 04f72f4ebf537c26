/*
 * Runs ADQL searches through IssSolacMetadataHandlerServlet and checks each answer format: JSON
 * pages with the overall total, CSV and ASCII attachments, and VOTable documents. It also covers
 * streamed output that joins every page into one document, value escaping, and date formatting
 * under concurrent searches. Finally it checks the 400 or 500 answers for bad input. The servlet
 * is initialised once and the request helper comes from IssSolacDataHandlerServletTest. XML
 * answers go through the JDK DOM parser, so a malformed document fails the test. The data hold
 * four observations.
 */
package esac.archive.isssolac.sl.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import esac.archive.isssolac.sl.web.util.JsonUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.fasterxml.jackson.databind.JsonNode;

public class IssSolacMetadataHandlerServletTest {

	/**
	 * Sorting by OBSERVATION_ID fixes which rows land on each page.
	 */
	private static final String ALL_OBSERVATIONS = "SELECT * FROM OBSERVATION ORDER BY OBSERVATION_ID";

	private static IssSolacMetadataHandlerServlet servlet;

	@BeforeClass
	public static void startServlet() throws Exception {
		servlet = new IssSolacMetadataHandlerServlet();
		servlet.init(new MockServletConfig());
	}

	/**
	 * Errors the servlet answers itself show up in the response status and body, not as exceptions
	 * from this helper.
	 */
	private static MockHttpServletResponse search(String... parameters) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.doGet(IssSolacDataHandlerServletTest.request(parameters), response);
		return response;
	}

	private static Document parseXml(MockHttpServletResponse response) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(response.getContentAsString())));
	}

	@Test
	public void jsonAnswersTheRequestedPageWithTheTotalOfAllRows() throws Exception {
		// The lower-case resource class is accepted here. Page 2 with size 3 covers rows 4 to 6,
		// and only row 4 exists, so data holds one item while total stays 4.
		MockHttpServletResponse response = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "observation",
				"PAGE", "2", "PAGE_SIZE", "3");

		assertEquals(200, response.getStatus());
		assertTrue(response.getContentType().startsWith("application/json"));
		JsonNode json = JsonUtils.fromJson(response.getContentAsString());
		assertEquals(4, json.get("total").asInt());
		assertEquals(1, json.get("data").size());
		JsonNode observation = json.get("data").get(0);
		assertEquals(4, observation.get("identifier").asInt());
		// JSON keys join the entity and attribute names with a double underscore. Dates are
		// written as yyyy-MM-dd HH:mm:ss.SSS.
		assertEquals("SOLACES_20100212_02", observation.get("OBSERVATION__OBSERVATION_ID").asText());
		assertEquals("2010-02-12 09:30:00.000", observation.get("OBSERVATION__START_DATE").asText());
	}

	@Test
	public void jsonPageBeyondTheLastKeepsTheTotal() throws Exception {
		MockHttpServletResponse response = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "OBSERVATION",
				"PAGE", "3", "PAGE_SIZE", "2");

		// Page 3 with size 2 starts at row 5, past the four rows, giving an empty data array while
		// the total is still 4.
		assertEquals("{\"total\":4,\"data\":[]}", response.getContentAsString());
	}

	@Test
	public void csvIsAnAttachmentWithOneHeaderRowAndNoOid() throws Exception {
		MockHttpServletResponse response = search("ADQLQUERY",
				"SELECT OBSERVATION_OID, OBSERVATION_ID, OBSERVATION_LEVEL FROM OBSERVATION WHERE OBSERVATION_OID < 3 ORDER BY 2",
				"RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "CSV");

		assertTrue(response.getContentType().startsWith("text/csv"));
		// The filename is unquoted: the prefix ISS-SolACES-Results-, digits, then the format's
		// extension from MetadataReturnType.
		assertTrue(response.getHeader("Content-disposition").matches("attachment; filename=ISS-SolACES-Results-\\d+\\.csv"));
		// OBSERVATION_OID is selected but missing from both the header and the rows, so the
		// primary attribute is left out of CSV. Every value is double-quoted and each line ends in
		// a newline. OID < 3 keeps the first two observations.
		assertEquals("\"OBSERVATION_ID\",\"OBSERVATION_LEVEL\"\n\"SOLACES_20100105_01\",\"L1\"\n\"SOLACES_20100105_02\",\"L1\"\n",
				response.getContentAsString());
	}

	@Test
	public void asciiSeparatesFunctionColumnsLikeAttributeColumns() throws Exception {
		MockHttpServletResponse response = search("ADQLQUERY",
				"SELECT OBSERVATION_LEVEL, COUNT(*) AS N FROM OBSERVATION GROUP BY OBSERVATION_LEVEL ORDER BY 1",
				"RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "ASCII");

		assertTrue(response.getContentType().startsWith("text/plain"));
		assertTrue(response.getHeader("Content-disposition").endsWith(".txt"));
		String[] lines = response.getContentAsString().split("\n");
		assertEquals(3, lines.length);
		// Every column but the last is right-aligned to 40 characters and followed by a bar and a
		// tab. The COUNT alias N is prefixed with the entity, like an attribute. Grouping gives L1
		// with 3 rows and L2 with 1.
		assertEquals(String.format("%40s|\t%s", "OBSERVATION.OBSERVATION_LEVEL", "OBSERVATION.N"), lines[0]);
		assertEquals(String.format("%40s|\t%s", "L1", "3"), lines[1]);
		assertEquals(String.format("%40s|\t%s", "L2", "1"), lines[2]);
	}

	@Test
	public void voTableIsAWellFormedAttachment() throws Exception {
		MockHttpServletResponse response = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "OBSERVATION",
				"RETURN_TYPE", "VOTABLE", "PAGE_SIZE", "3");

		assertTrue(response.getContentType().startsWith("application/x-votable+xml"));
		assertTrue(response.getHeader("Content-disposition").endsWith(".vot"));
		Document voTable = parseXml(response);
		// PAGE_SIZE 3 gives three TR rows while the description still reports all four records.
		// The four columns of SELECT * yield three FIELD elements.
		assertEquals(3, voTable.getElementsByTagName("FIELD").getLength());
		assertEquals(3, voTable.getElementsByTagName("TR").getLength());
		// The first INFO carries OK on success; the error case below expects ERROR.
		assertEquals("OK", ((Element) voTable.getElementsByTagName("INFO").item(0)).getAttribute("value"));
		assertTrue(voTable.getElementsByTagName("DESCRIPTION").item(0).getTextContent().contains("Total number of records:\t4"));
	}

	@Test
	public void streamedVoTableHoldsEveryPageInOneDocument() throws Exception {
		// With STREAMED and PAGE_SIZE 1, the four one-row pages must end up in one document, with
		// one DESCRIPTION and one set of FIELDs.
		MockHttpServletResponse response = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "OBSERVATION",
				"RETURN_TYPE", "VOTABLE", "STREAMED", "true", "PAGE_SIZE", "1");

		Document voTable = parseXml(response);
		assertEquals(1, voTable.getElementsByTagName("DESCRIPTION").getLength());
		assertEquals(3, voTable.getElementsByTagName("FIELD").getLength());
		assertEquals(4, voTable.getElementsByTagName("TR").getLength());
		// Three cells per row put the fourth row in cells 9 to 11. Its first cell holds the last
		// OBSERVATION_ID.
		assertEquals("SOLACES_20100212_02", voTable.getElementsByTagName("TD").item(9).getTextContent());
	}

	@Test
	public void streamedCsvWritesTheHeaderRowOnce() throws Exception {
		MockHttpServletResponse response = search("ADQLQUERY", "SELECT OBSERVATION_ID FROM OBSERVATION ORDER BY 1",
				"RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "CSV", "STREAMED", "true", "PAGE_SIZE", "3");

		// Page size 3 over four rows takes two pages, yet the header line is written only once,
		// before the first.
		assertEquals("\"OBSERVATION_ID\"\n\"SOLACES_20100105_01\"\n\"SOLACES_20100105_02\"\n\"SOLACES_20100212_01\"\n\"SOLACES_20100212_02\"\n",
				response.getContentAsString());
	}

	@Test
	public void csvAndVoTableEscapeTheValues() throws Exception {
		// The literal is aliased to an attribute name so it is formatted as that attribute.
		String query = "SELECT 'the \"quiet\" <sun> & co' AS OBSERVATION_LEVEL FROM OBSERVATION WHERE OBSERVATION_OID = 1";

		// CSV doubles the embedded quotes and leaves <, > and & as they are.
		assertEquals("\"OBSERVATION_LEVEL\"\n\"the \"\"quiet\"\" <sun> & co\"\n",
				search("ADQLQUERY", query, "RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "CSV").getContentAsString());
		Document voTable = parseXml(search("ADQLQUERY", query, "RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "VOTABLE"));
		// After parsing, the cell text equals the raw value, so the VOTable writer escaped the XML
		// characters.
		assertEquals("the \"quiet\" <sun> & co", voTable.getElementsByTagName("TD").item(0).getTextContent());
	}

	@Test
	public void concurrentSearchesFormatEveryDateAsASingleSearchDoes() throws Exception {
		// The cross join with SYSTEM_RANGE(1, 250) gives 4 × 250 = 1000 rows, each start date
		// shifted by X minutes.
		String[] query = {"ADQLQUERY", "SELECT OBSERVATION_ID, DATEADD(MINUTE, X, START_DATE) AS START_DATE"
				+ " FROM OBSERVATION, SYSTEM_RANGE(1, 250) ORDER BY 1, 2", "RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "CSV"};
		// The single search is the reference answer. Twelve searches on four threads must match it
		// exactly, so dates mixed up between concurrent searches would show as a mismatch.
		String expected = search(query).getContentAsString();
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<String>> answers = new ArrayList<Future<String>>();
		for (int i = 0; i < 12; i++) {
			answers.add(threads.submit(() -> search(query).getContentAsString()));
		}
		for (Future<String> answer : answers) {
			assertEquals(expected, answer.get());
		}
		threads.shutdown();
	}

	@Test
	public void failureOfTheErrorAnswerReachesTheContainer() throws Exception {
		MockHttpServletResponse committed = new MockHttpServletResponse();
		// On a committed response the 400 answer cannot be sent. The resulting
		// IllegalStateException leaves doGet as it is, whereas the data servlets' tests expect a
		// ServletException.
		committed.setCommitted(true);

		assertThrows(IllegalStateException.class, () -> servlet.doGet(
				IssSolacDataHandlerServletTest.request("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "INSTRUMENT"), committed));
	}

	@Test
	public void unknownResourceClassIsABadRequestInEachErrorFormat() throws Exception {
		// Without RETURN_TYPE the error goes out through sendError, and its message names the
		// unknown resource class.
		MockHttpServletResponse json = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "INSTRUMENT");
		assertEquals(400, json.getStatus());
		assertTrue(json.getErrorMessage().contains("INSTRUMENT"));

		MockHttpServletResponse html = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "INSTRUMENT", "RETURN_TYPE", "HTML");
		assertEquals(400, html.getStatus());
		assertTrue(html.getContentType().startsWith("text/html"));
		// An HTML error is written as a page with an Error 400 heading, not through sendError.
		assertTrue(html.getContentAsString().contains("<h1>Error 400</h1>"));

		MockHttpServletResponse voTable = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "INSTRUMENT", "RETURN_TYPE", "VOTABLE");
		assertEquals(400, voTable.getStatus());
		Element info = (Element) parseXml(voTable).getElementsByTagName("INFO").item(0);
		// A VOTable error is a document whose first INFO is QUERY_STATUS with value ERROR.
		assertEquals("QUERY_STATUS", info.getAttribute("name"));
		assertEquals("ERROR", info.getAttribute("value"));
	}

	@Test
	public void unsupportedReturnTypeIsABadRequest() throws Exception {
		MockHttpServletResponse response = search("ADQLQUERY", ALL_OBSERVATIONS, "RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "FITS");

		assertEquals(400, response.getStatus());
		// FITS is not a MetadataReturnType, so the answer is 400 with a message naming it.
		assertTrue(response.getErrorMessage().contains("FITS"));
	}

	@Test
	public void queryTheDatabaseRejectsIsAnInternalError() throws Exception {
		MockHttpServletResponse response = search("ADQLQUERY", "SELECT * FROM NO_SUCH_TABLE", "RESOURCE_CLASS", "OBSERVATION", "RETURN_TYPE", "CSV");

		assertEquals(500, response.getStatus());
		// A query the database rejects gives 500 with an empty body.
		assertEquals("", response.getContentAsString());
	}
}
