/*
 * Checks that IssSolacDataRequestErrorDisplay maps an AuthorizationException to code 401 with its
 * own not-authorized message, read from the ErrorBean returned by getErrorCode. The first
 * constructor argument is left null.
 */
package esac.archive.isssolac.sl.web.view.data;

import static org.junit.Assert.assertEquals;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.modules.cl.aio.bean.ErrorBean;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class IssSolacDataRequestErrorDisplayTest {

	@Test
	public void authorizationFailureIsNotAuthorized() {
		ErrorBean errorBean = new IssSolacDataRequestErrorDisplay(null, new MockHttpServletRequest(),
				new MockHttpServletResponse(), new AuthorizationException()).getErrorCode();

		assertEquals(401, errorBean.getCode());
		assertEquals(IssSolacDataRequestErrorDisplay.NOT_AUTHORIZED_MESSAGE, errorBean.getMessage());
	}
}
