/*
 * Checks the status that IssSolacMetadataErrorDisplay.show sets on the response. An
 * IllegalArgumentException gives 400 when thrown directly or as the direct cause of a
 * RemoteServiceException. Other exceptions give 500.
 */
package esac.archive.isssolac.sl.web.view.metadata;

import static org.junit.Assert.assertEquals;

import esac.archive.absi.interfaces.common.model.exceptions.RemoteServiceException;

import java.rmi.RemoteException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class IssSolacMetadataErrorDisplayTest {

	private static int errorCode(Exception errorException) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		new IssSolacMetadataErrorDisplay(new MockHttpServletRequest(), response, errorException, "csv").show();
		return response.getStatus();
	}

	@Test
	public void illegalArgumentOrItsDirectCauseIsABadRequest() {
		assertEquals(400, errorCode(new IllegalArgumentException("Return Type [FITS] not implemented.")));
		assertEquals(400, errorCode(new RemoteServiceException(new IllegalArgumentException("bad query"))));
		// Two levels down, the IllegalArgumentException is not found, so only one cause level is
		// examined and the answer is 500.
		assertEquals(500, errorCode(new RemoteServiceException(new RuntimeException(new IllegalArgumentException("bad query")))));
		assertEquals(500, errorCode(new RemoteServiceException(new RemoteException("query manager down"))));
	}
}
