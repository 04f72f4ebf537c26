/*
 * Checks that initialising a QueryResultsDownloadServlet with a bare mock servlet configuration,
 * which carries no init parameters, leaves it holding the ISS-SolACES project classes factory and
 * service.
 */
package esac.archive.isssolac.sl.web.servlet;

import static org.junit.Assert.assertEquals;

import esac.archive.isssolac.sl.web.factory.IssSolacProjectClassesFactory;
import esac.archive.isssolac.sl.web.service.IssSolacServiceImpl;

import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

public class IssSolacGenericServletTest {

	@Test
	public void initTakesTheProjectFactoryAndServiceFromTheSettings() throws Exception {
		QueryResultsDownloadServlet servlet = new QueryResultsDownloadServlet();
		servlet.init(new MockServletConfig());

		// The check compares exact runtime classes, so a subclass of either type would fail it.
		assertEquals(IssSolacProjectClassesFactory.class, servlet.getProjectClassesFactory().getClass());
		assertEquals(IssSolacServiceImpl.class, servlet.getIssSolacService().getClass());
	}
}
