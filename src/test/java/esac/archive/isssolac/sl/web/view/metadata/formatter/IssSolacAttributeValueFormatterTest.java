/*
 * Checks IssSolacAttributeValueFormatter. Null and empty values show as a dash, booleans as Yes or
 * No, dates with milliseconds, and byte arrays as Base64. Double quotes, line breaks and
 * backslashes in strings are rewritten.
 */
package esac.archive.isssolac.sl.web.view.metadata.formatter;

import static org.junit.Assert.assertEquals;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.isssolac.common.entitymodel.EObservation;

import java.util.Date;

import org.junit.Test;

public class IssSolacAttributeValueFormatterTest {

	private final IssSolacAttributeValueFormatter formatter = new IssSolacAttributeValueFormatter();

	/**
	 * Builds a new attribute on each call, so type changes made by the formatter stay off
	 * EObservation's shared fields.
	 */
	private static Attribute attribute(String attributeName, LiteralType literalType) {
		return new Attribute(EObservation.getInstance(), attributeName, literalType, null, null, null);
	}

	@Test
	public void missingValuesShowAsDashAndNullTurnsTheAttributeToString() throws Exception {
		Attribute startDate = attribute("START_DATE", LiteralType.DATE);

		assertEquals("-", formatter.applyAttributeSpecificFormat(null, startDate));
		// Formatting null also changes the given attribute's literal type from DATE to STRING.
		assertEquals(LiteralType.STRING, startDate.getLiteralType());
		assertEquals("-", formatter.applyAttributeSpecificFormat("", attribute("COMMENT", LiteralType.STRING)));
		assertEquals("-", formatter.applyFunctionSpecificFormat(null, null));
	}

	@Test
	public void valuesAreFormattedByTheirType() throws Exception {
		assertEquals("Yes", formatter.applyAttributeSpecificFormat(Boolean.TRUE, attribute("CALIBRATED", LiteralType.BOOLEAN)));
		assertEquals("No", formatter.applyAttributeSpecificFormat(Boolean.FALSE, attribute("CALIBRATED", LiteralType.BOOLEAN)));
		assertEquals("2010-01-05 10:15:00.000",
				formatter.applyAttributeSpecificFormat(new Date(1262686500000L), attribute("START_DATE", LiteralType.DATE)));
		// The bytes 1 and 2 encode in Base64 as AQI=.
		assertEquals("AQI=", formatter.applyAttributeSpecificFormat(new byte[] {1, 2}, attribute("ICON", LiteralType.STRING)));
		// Double quotes become single quotes, the newline becomes a space, and the backslash is
		// removed, so C:\tmp reads C:tmp.
		assertEquals("say 'hi' C:tmp",
				formatter.applyAttributeSpecificFormat("say \"hi\"\nC:\\tmp", attribute("COMMENT", LiteralType.STRING)));
	}
}
