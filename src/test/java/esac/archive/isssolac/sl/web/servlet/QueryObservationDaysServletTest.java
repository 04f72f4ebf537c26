/*
 * Calls QueryObservationDaysServlet.doGet directly, without init, and checks the JSON day list for
 * an observation level. It covers the total and the ascending yyyy-MM-dd days, an empty list for a
 * level with no observations, and an IOException when OBSERVATION_LEVEL is missing.
 */
package esac.archive.isssolac.sl.web.servlet;

import static org.junit.Assert.assertEquals;

import esac.archive.isssolac.sl.web.util.JsonUtils;

import java.io.IOException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.fasterxml.jackson.databind.JsonNode;

public class QueryObservationDaysServletTest {

	private static MockHttpServletResponse queryDays(String observationLevel) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/QueryObservationDaysServlet");
		// A null level leaves the parameter out entirely, for the missing-level case.
		if (observationLevel != null) {
			request.addParameter("OBSERVATION_LEVEL", observationLevel);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new QueryObservationDaysServlet().doGet(request, response);
		return response;
	}

	@Test
	public void answersTheDaysHoldingObservationsOfTheLevel() throws Exception {
		MockHttpServletResponse response = queryDays("L1");

		assertEquals("application/json;charset=UTF-8", response.getContentType());
		JsonNode json = JsonUtils.fromJson(response.getContentAsString());
		// L1 holds three observations but only two distinct days, so observations sharing a day
		// yield one entry.
		assertEquals(2, json.get("total").asInt());
		assertEquals("2010-01-05", json.get("data").get(0).asText());
		assertEquals("2010-02-12", json.get("data").get(1).asText());
	}

	@Test
	public void levelWithoutObservationsAnswersTheEmptyList() throws Exception {
		// A level without observations gets total 0 and an empty array, not null or an error
		// status.
		assertEquals("{\"total\":0,\"data\":[]}", queryDays("L9").getContentAsString());
	}

	@Test(expected = IOException.class)
	public void missingLevelIsTheServletsError() throws Exception {
		queryDays(null);
	}
}
