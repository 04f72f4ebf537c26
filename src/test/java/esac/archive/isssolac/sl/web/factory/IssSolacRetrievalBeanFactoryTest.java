/*
 * Checks how IssSolacRetrievalBeanFactory turns one result row into the parameters of a retrieval
 * element. Row keys pass through, RETRIEVAL_TYPE becomes RetrievalType with PRODUCT as its
 * default, and PAGE is dropped. A non-string value makes the factory return null instead of a set.
 */
package esac.archive.isssolac.sl.web.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class IssSolacRetrievalBeanFactoryTest {

	@SuppressWarnings("unchecked")
	private static HashSet<RetrievalElement> elements(Object... attributes) {
		ResultBeanItem item = new ResultBeanItem();
		for (int i = 0; i < attributes.length; i += 2) {
			item.getAttributes().put(attributes[i], attributes[i + 1]);
		}
		List<IResultBeanItem> items = Collections.<IResultBeanItem>singletonList(item);
		return new IssSolacRetrievalBeanFactory().getRetrievalElementSet(new ResultBean(items, new PaginationRB(1, 0, 1)));
	}

	private static Map<?, ?> parameters(Object... attributes) {
		// Reads only the first element the set's iterator yields.
		return elements(attributes).iterator().next().getParameters();
	}

	@Test
	public void keepsTheDataDistributionKeysWithProductAsDefaultRetrievalType() {
		Map<String, String> all = new HashMap<String, String>();
		all.put("RetrievalType", "POSTCARD");
		all.put("OBSERVATION_ID", "SOLACES_20100105_01");
		all.put("FILE_TYPE", "SPECTRUM");
		all.put("IMAGE_TYPE", "PNG");
		assertEquals(all, parameters("RETRIEVAL_TYPE", "POSTCARD", "OBSERVATION_ID", "SOLACES_20100105_01",
				"FILE_TYPE", "SPECTRUM", "IMAGE_TYPE", "PNG", "PAGE", "1"));

		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("RetrievalType", "PRODUCT");
		defaults.put("OBSERVATION_ID", "SOLACES_20100105_01");
		assertEquals(defaults, parameters("OBSERVATION_ID", "SOLACES_20100105_01"));

		// When both spellings are given, the value under RetrievalType (DATA) wins over
		// RETRIEVAL_TYPE.
		assertEquals("DATA", parameters("RetrievalType", "DATA", "RETRIEVAL_TYPE", "POSTCARD").get("RetrievalType"));
	}

	@Test
	public void valueThatIsNoStringDiscardsTheWholeSet() {
		// A single Integer value (42) voids the whole result; the factory does not merely skip
		// that entry.
		assertNull(elements("OBSERVATION_ID", Integer.valueOf(42)));
	}
}
