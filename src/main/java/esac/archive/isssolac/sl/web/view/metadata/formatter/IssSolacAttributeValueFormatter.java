/*
 * Converts raw attribute and function values into display strings for the views.
 * applyAttributeSpecificFormat chooses its rule from the value being null, the attribute's literal
 * type and whether the attribute's name contains ICON. For null and icon values it also switches
 * the attribute's literal type to STRING, which changes the Attribute object it was given.
 */
package esac.archive.isssolac.sl.web.view.metadata.formatter;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.EntityFunction;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.isssolac.sl.web.view.metadata.impl.ViewUtils;

import java.util.Date;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class IssSolacAttributeValueFormatter {
	
	
	/**
	 * Log4J Logger
	 */
	private static Logger logger = Logger.getLogger(IssSolacAttributeValueFormatter.class);


	public final String applyAttributeSpecificFormat(Object attributeValue, Attribute att) throws Exception{
		
		String attributeValueFormatted;
		
		// The literal type change sticks to the Attribute object, so if the same object serves
		// later rows, a non-null value there no longer takes the BOOLEAN or DATE branch.
		if(attributeValue==null){
			attributeValueFormatted = "-";
			att.setLiteralType(LiteralType.STRING);
		} else if(att.getLiteralType().equals(LiteralType.BOOLEAN)){
			// transform true to Yes
			if("true".equals(attributeValue.toString())){
				attributeValueFormatted = "Yes";
				// transform false to No
			} else if("false".equals(attributeValue.toString())){
				attributeValueFormatted = "No";
			} else{
				// Only the exact texts true and false are translated; any other text passes
				// through, and boolean results skip the character replacements at the end of the
				// method.
				attributeValueFormatted = attributeValue.toString();
			}
		} else if(isIconAttribute(att)){
			// The icon test runs only after the BOOLEAN test, so a boolean attribute whose name
			// contains ICON stays boolean; an icon value must be a byte array.
			attributeValueFormatted = convertBase64ToString(attributeValue);
			att.setLiteralType(LiteralType.STRING);
		} else{
			if((LiteralType.DATE).equals(att.getLiteralType())){
				// A DATE attribute whose value is not a java.util.Date throws a ClassCastException
				// here.
				Date dateValue = (Date)attributeValue;
				attributeValueFormatted = ViewUtils
						.getDateFormattedAndAdjustedToGMT0(dateValue);
			} else{
				String attributeValueString = attributeValue.toString();
				
				if(attributeValueString == null || attributeValueString.length()==0){
					attributeValueFormatted = "-";
				} else {
					attributeValueFormatted = attributeValueString;
				}
			}
			
			// Example: the value a "b", a newline, then c\d becomes a 'b' cd. Only the newline
			// character is replaced; a carriage return is kept.
			attributeValueFormatted = attributeValueFormatted.replace("\"", "'");
			attributeValueFormatted = attributeValueFormatted.replace("\n", " ");

			attributeValueFormatted = attributeValueFormatted.replace("\\", "");
		}
		return attributeValueFormatted;
	}

	/**
	 * 
	 * @param inputAttribute
	 * @return whether the input attribute is the ICON attribute
	 */
	private boolean isIconAttribute(Attribute inputAttribute) {
		if(inputAttribute == null) {
			return false;
		}
		
		return inputAttribute.getCompleteName().contains("ICON");
	}
	/**
	 * Encodes the raw bytes as Base64 text; a value that is not a byte array throws, and the error
	 * is logged and rethrown to the caller.
	 */
	private String convertBase64ToString(Object inputBase64Value) throws Exception {

		
		String returnValue = null;		
		try {
			if (inputBase64Value == null) {
				returnValue = "-";									
			} else {
				byte[] byteArray = (byte[]) inputBase64Value;
				returnValue = Base64.encodeBase64String(byteArray);
			}
		} catch(Exception e) {
			logger.log(Level.ERROR, "Error checking access to Observation for user", e);
			throw e;
		}
						
		return returnValue;
	}
	
	
	/**
	 * Function values get no type-specific handling: null becomes "-", and anything else becomes
	 * its toString().
	 */
	public String applyFunctionSpecificFormat(EntityFunction entityFunction, Object functionValue) {
		String value;
		if (functionValue == null) {
			value = "-";
		} else {
			value = functionValue.toString();
			
		}
		return value;
	}
}
