/*
 * Writes a result bean to the view's PrintWriter as one JSON object of the form
 * {"total":N,"data":[...]}, with one object per result item. write() prints the opening, then
 * builds each item's members in a StringBuffer through writeAttributeEntry, writeFunctionName and
 * writeFunctionValue, flattening nested entity items into the same object. While attributes are
 * written, writeExtraURLValues collects the values named in the download, postcard and details URL
 * patterns, and printExtraFields then appends the filled-in links. In streamed mode the opening is
 * printed only on page 1 and the closing only once the pagination's last element reaches the total
 * count, so consecutive pages form one document.
 */
package esac.archive.isssolac.sl.web.view.metadata.impl;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.EntityFunction;
import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.modules.common.querybean.FunctionItem;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.isssolac.sl.web.util.ServerUtils;
import esac.archive.isssolac.sl.web.view.metadata.formatter.IssSolacAttributeValueFormatter;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class JsonView extends MetadataViewImpl {

	// Logger.
	private static Logger logger = Logger.getLogger(JsonView.class);

	/**
	 * Turns raw attribute and function values into the strings that are written as members and
	 * substituted into link URLs.
	 */
	private IssSolacAttributeValueFormatter issSolacViewFormatter = new IssSolacAttributeValueFormatter();

	// Constructors
	public JsonView(final PrintWriter inputPrintWriter,
			final IResultBean inputResultBean, final String inputOidKey, final String inputIdKey) {
		// define the printWriter, resultBean, oidKey and idKey
		super(inputPrintWriter, inputResultBean, inputOidKey, inputIdKey);
	}

	@Override
	public final void write() throws Exception {

		// The whole result bean is dumped only when debug logging is on; in that case the bean
		// must be a ResultBean for the cast to succeed.
		if (logger.isDebugEnabled()) {
			logger.debug("Writing Json data...");
			ServerUtils.printResultBean((ResultBean) resultBean);
		}

		PaginationRB pagination = (PaginationRB) resultBean
				.getPaginationRB();
		int numberOfPage = pagination.getPage();
		// The total item count across all pages. It becomes the "total" member and, together with
		// lastRecord, decides whether a streamed page leaves the array open.
		int numberOfRecords = pagination.getCountItems();
		int lastRecord = pagination.lastElement();
		
		// The fixed empty document is used only when both the page and the overall count are
		// empty. An empty page of a nonempty result goes through the normal path and writes only
		// whichever opening or closing applies.
		if(resultBean.size() == 0 && numberOfRecords == 0) {
			logger.warn("No results found. Returning empty Json document.");
			printWriter.print(generateEmptyJson());
			return;
		}

		// Prints an opening such as {"total":42,"data":[ with no whitespace; JsonKeyword.EQUALS
		// supplies the colon.
		if(!streamedFormat || numberOfPage == 1) {
			// Do not print headers if dealing with a streamed format to record the 
			// second data element onwards
			printWriter.print(JsonKeyword.FILE_START);
			printWriter.print(JsonKeyword.QUOTES + JsonKeyword.TOTAL_KEYWORD + JsonKeyword.QUOTES 
					+ JsonKeyword.EQUALS + pagination.getCountItems() 
					+ JsonKeyword.COMMA);
			printWriter.print(JsonKeyword.QUOTES + JsonKeyword.DATA_KEYWORD + JsonKeyword.QUOTES 
					+ JsonKeyword.EQUALS + JsonKeyword.DATA_BLOCK_START);
 		}


		// Get list of resultBeanItem from resultBean
        List<IResultBeanItem> resultBeanItemList = resultBean.getResultBeanItems();
        
        // For each resultBeanItem
        for (int i = 0; i < resultBeanItemList.size(); i++) {
        	// Values of some special link attributes that will follow the record
			Map<String, Object> postcardPatternValues = new Hashtable<String, Object>();
			// These maps are created fresh for each item, so link values never carry over between
			// records; their keys are attribute complete names.
			Map<String, Object> detailsPatternValues = new Hashtable<String, Object>();
			Map<String, Object> retrievePatternValues = new Hashtable<String, Object>();
			// Get current resultbeanItem
            ResultBeanItem resultBeanItem = (ResultBeanItem) resultBeanItemList.get(i);
            // Keep record for current resultBeanItem
            StringBuffer recordLine = new StringBuffer();
            
            // The object is opened before its members are built. The members are buffered in
            // recordLine and printed together after the key loop.
            printWriter.print(JsonKeyword.DATA_ELEMENT_START 
            		+ JsonKeyword.END_OF_LINE);
            
            // Get entries map for current resultBeanItem
            Map attributeMap = resultBeanItem.getAttributes();

            // Iterate over resultBeanItem entry map
            for (Iterator it = attributeMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Object attributeKey = entry.getKey();
                Object attributeValue = entry.getValue();
                

                // Each member except the last gets ",\n" after it; whether more follow is decided
                // by the outer iterator.
                if (attributeKey instanceof Attribute) {
                    Attribute att = ((Attribute) attributeKey);
                    String value = writeAttributeEntry(recordLine, att, attributeValue);
                    if (it.hasNext()) {
                        writeEndOfLine(recordLine);
                    }
                    // The formatted value, not the raw one, is what ends up in the link URLs.
                    writeExtraURLValues(postcardPatternValues,
							detailsPatternValues,
							retrievePatternValues, att, value);
                    
                } else if (attributeKey instanceof FunctionItem) {
                    FunctionItem functionItem = (FunctionItem) attributeKey;
                    Object functionValue = attributeMap.get(functionItem);
                    EntityFunction entityFunction = functionItem.getFunction();
                    LiteralType literalType = entityFunction.getReturnType();
					String value = issSolacViewFormatter.applyFunctionSpecificFormat(
							entityFunction, functionValue);
					// Always assign type to String => this will ensure that all
					// values are printed surrounded by QUOTES
					literalType = LiteralType.STRING;
					// The member name joins the entity name and the function name with "__", e.g.
					// OBS and COUNT give "OBS__COUNT".
					writeFunctionName(recordLine, entityFunction);
					writeFunctionValue(recordLine, literalType, value);
                    if (it.hasNext()) {
                        writeEndOfLine(recordLine);
                    }
                } else if (attributeKey instanceof IEntity) {
                	IEntity entity = (IEntity) attributeKey;
					// The entity's value is a nested ResultBeanItem. Its attributes become members
					// of the same JSON object rather than of a nested object.
					ResultBeanItem rbi = (ResultBeanItem) attributeMap.get(entity);
                    Map entityAttributesMap = rbi.getAttributes();
                    for (Iterator entityAttributesMapIterator = entityAttributesMap.keySet().iterator(); 
                    		entityAttributesMapIterator.hasNext();) {
	    				Object entityAttributeKey = entityAttributesMapIterator.next();
	    				Object entityAttributeValue = entityAttributesMap.get(entityAttributeKey);
	                    if (entityAttributeKey instanceof Attribute){
		    				Attribute entityAtt = ((Attribute) entityAttributeKey);
		                    String value = writeAttributeEntry(recordLine, entityAtt,
		    						entityAttributeValue);
		                    // A nested attribute needs a trailing comma if either more nested
		                    // attributes or more outer keys follow. Only the last attribute of an
		                    // entity that is the last outer key ends the member list without one.
		                    if (entityAttributesMapIterator.hasNext()
		    						|| it.hasNext()) {
		                        writeEndOfLine(recordLine);
		                    }
		    				writeExtraURLValues(postcardPatternValues,
		    						detailsPatternValues,
		    						retrievePatternValues, entityAtt, value);
	                    } else {
                            throw new IllegalArgumentException(
                                        "Unknown class for attributeValue ["
                                        + entityAttributeKey.getClass()
                                        + "]. It should be an instanceof Attribute.");    	                    	
        				}
                    }
		            
                } else {
                    // Unknown key types abort the write with IllegalArgumentException, after the
                    // header and any earlier objects were already printed.
                    throw new IllegalArgumentException(
                            "Unknown class for attributeValue ["
                            + attributeValue.getClass()
                            + "]. It should be either instanceof Attribute, IEntity or FunctionItem");
                    
                }
            }
            printWriter.print(recordLine);
			// Links are printed after the members. Each begins with ",\n", so they continue the
			// member list even though the last member had no comma.
			printExtraFields(postcardPatternValues, detailsPatternValues,
					retrievePatternValues);
            // Commas separate objects; the last object gets none unless a streamed page follows.
            if(i != resultBeanItemList.size() - 1 || (streamedFormat && lastRecord < numberOfRecords)) { 
	            // Example: if a streamed page's lastElement were 20 of 25 in total, its final
	            // object would still end with "}," because the next page continues the array.
	            printWriter.print(JsonKeyword.DATA_ELEMENT_END 
	            		+ JsonKeyword.COMMA
	            		+ JsonKeyword.END_OF_LINE);
            } else {
	            printWriter.print(JsonKeyword.DATA_ELEMENT_END 
	            		+ JsonKeyword.END_OF_LINE);
            }

        }

		// Prints "]}" once lastRecord reaches the total, e.g. 25 of 25. A write that is not
		// streamed always closes the document.
		if(!streamedFormat || lastRecord >= numberOfRecords) {
			// In a streamed format, close the document only after the
			// last data element
			printWriter.print(JsonKeyword.DATA_BLOCK_END);
			printWriter.print(JsonKeyword.FILE_END);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("Finished Writing Json data");
		}
	}

	/**
	 * Appends up to three link members, in the order download, postcard, details, each enabled by
	 * the matching set...URL call. Each URL is filled by ViewUtils.replace from the patterns
	 * parsed when the URL was set and the values gathered for this record. The result is placed
	 * between quotes as returned.
	 */
	private void printExtraFields(
			Map<String, Object> postcardPatternValues,
			Map<String, Object> detailsPatternValues,
			Map<String, Object> retrievePatternValues) {
		if (showRetrieve) {
			StringBuffer showRetrieveLine = new StringBuffer();
			writeEndOfLine(showRetrieveLine);
			showRetrieveLine.append(JsonKeyword.EMPTY_SPACE);
			showRetrieveLine.append(JsonKeyword.QUOTES);
			showRetrieveLine.append(JsonKeyword.LINK_DOWNLOAD);
			showRetrieveLine.append(JsonKeyword.QUOTES);
			showRetrieveLine.append(JsonKeyword.EQUALS);
			// write retrieveURL with values
			showRetrieveLine.append(JsonKeyword.QUOTES);
			showRetrieveLine.append(ViewUtils.replace(retrieveURL,
					retrievePatterns, retrievePatternValues));
			showRetrieveLine.append(JsonKeyword.QUOTES);
			printWriter.print(showRetrieveLine);
		}

		if (showPostcard) {
			StringBuffer showPostcardLine = new StringBuffer();
			writeEndOfLine(showPostcardLine);
			showPostcardLine.append(JsonKeyword.EMPTY_SPACE);
			showPostcardLine.append(JsonKeyword.QUOTES);
			showPostcardLine.append(JsonKeyword.LINK_POSTCARD);
			showPostcardLine.append(JsonKeyword.QUOTES);
			showPostcardLine.append(JsonKeyword.EQUALS);
			// write postcardURL with values
			showPostcardLine.append(JsonKeyword.QUOTES);
			showPostcardLine.append(ViewUtils.replace(
					postcardURL, postcardPatterns, postcardPatternValues));
			showPostcardLine.append(JsonKeyword.QUOTES);
			printWriter.print(showPostcardLine);
		}
		
		if (showDetails) {
			StringBuffer showDetailsLine = new StringBuffer();
			writeEndOfLine(showDetailsLine);
			showDetailsLine.append(JsonKeyword.EMPTY_SPACE);
			showDetailsLine.append(JsonKeyword.QUOTES);
			showDetailsLine.append(JsonKeyword.LINK_DETAILS);
			showDetailsLine.append(JsonKeyword.QUOTES);
			showDetailsLine.append(JsonKeyword.EQUALS);
			// write detailsURL with values
			showDetailsLine.append(JsonKeyword.QUOTES);
			showDetailsLine.append(ViewUtils.replace(
					detailsURL, detailsPatterns, detailsPatternValues));
			showDetailsLine.append(JsonKeyword.QUOTES);
			printWriter.print(showDetailsLine);
		}
		
	}

	private String writeAttributeEntry(StringBuffer recordLine, Attribute att,
			Object attributeValue) throws Exception {
		String value = issSolacViewFormatter.applyAttributeSpecificFormat(
				attributeValue, att);
		// The identifier member goes right before the attribute whose complete name equals oidKey,
		// so that value appears twice: once as "identifier" and once under its own name.
		if (att.getCompleteName().equals(oidKey)) {
			// if OID, write identifier before attribute name
			writeIdentifier(recordLine, att, value);
		}
		writeAttributeName(recordLine, att);
		// Quoting depends on the attribute's literal type, so numeric values are written bare.
		writeAttributeValue(recordLine, att.getLiteralType(), value);
		return value;
	}

	private void writeFunctionName(StringBuffer recordLine, EntityFunction entityFunction) {
		String entityName = entityFunction.getEntity()
				.getEntityName();
		String functionName = entityFunction.getFunctionName();
		String functionCompleteName = entityName+ JsonKeyword.PERIOD_REPLACEMENT + functionName;
		recordLine.append(JsonKeyword.EMPTY_SPACE);
		recordLine.append(JsonKeyword.QUOTES);
		recordLine.append(escapeCharactersForJson(functionCompleteName));
		recordLine.append(JsonKeyword.QUOTES);
		recordLine.append(JsonKeyword.EQUALS);
	}

	/**
	 * Quotes STRING, DATE and BOOLEAN values and the literal text "null"; any other type is
	 * written bare. write() always passes STRING, so every function value ends up quoted.
	 */
	private void writeFunctionValue(StringBuffer recordLine, LiteralType functionLiteralType, String value) {
		// For the json format, we will add the quotes only to the string, date and boolean objects
		// and to null values
		if(functionLiteralType.equals(LiteralType.STRING) 
				|| functionLiteralType.equals(LiteralType.DATE)
				|| functionLiteralType.equals(LiteralType.BOOLEAN)
				|| value.equals("null")) {
			recordLine.append(JsonKeyword.QUOTES);
		}
		recordLine.append(value);
		if(functionLiteralType.equals(LiteralType.STRING) 
				|| functionLiteralType.equals(LiteralType.DATE)
				|| functionLiteralType.equals(LiteralType.BOOLEAN)
				|| value.equals("null")) {
			recordLine.append(JsonKeyword.QUOTES);
		}
	}

	/**
	 * The separator between members; callers append it only when another member follows.
	 */
	private void writeEndOfLine(StringBuffer recordLine) {
		recordLine.append(JsonKeyword.COMMA);
		recordLine.append(JsonKeyword.END_OF_LINE);
	}

	/**
	 * A value is recorded only when its link is enabled and the attribute's complete name is one
	 * of that link's pattern names. A later attribute with the same complete name overwrites the
	 * earlier value.
	 */
	private void writeExtraURLValues(
			Map<String, Object> postcardPatternValues,
			Map<String, Object> detailsPatternValues,
			Map<String, Object> retrievePatternValues, Attribute att,
			String formattedValue) {
		if (showRetrieve
				&& retrievePatterns.contains(att.getCompleteName())) {
			retrievePatternValues.put(att.getCompleteName(),
					formattedValue);
		}

		if (showPostcard
				&& postcardPatterns.contains(att.getCompleteName())) {
			postcardPatternValues.put(att.getCompleteName(),
					formattedValue);
		}
		
		if (showDetails
				&& detailsPatterns.contains(att.getCompleteName())) {
			detailsPatternValues.put(att.getCompleteName(),
					formattedValue);
		}
	}

	/**
	 * Strings, dates and booleans are quoted; other types, such as numbers, are appended exactly
	 * as the formatter produced them.
	 */
	private void writeAttributeValue(StringBuffer recordLine,
			LiteralType attrLiteralType, String formattedValue) {
		if (attrLiteralType.equals(LiteralType.STRING)
				|| attrLiteralType.equals(LiteralType.DATE)
				|| attrLiteralType.equals(LiteralType.BOOLEAN)) {
			recordLine.append(JsonKeyword.QUOTES);
		}
		recordLine.append(formattedValue);
		if (attrLiteralType.equals(LiteralType.STRING)
				|| attrLiteralType.equals(LiteralType.DATE)
				|| attrLiteralType.equals(LiteralType.BOOLEAN)) {
			recordLine.append(JsonKeyword.QUOTES);
		}
	}

	private void writeAttributeName(StringBuffer recordLine, Attribute att) {
		recordLine.append(JsonKeyword.EMPTY_SPACE);
		recordLine.append(JsonKeyword.QUOTES);
		recordLine.append(escapeCharactersForJson(att.getCompleteName()));
		recordLine.append(JsonKeyword.QUOTES);
		recordLine.append(JsonKeyword.EQUALS);
	}

	/**
	 * Quotes only STRING and DATE keys. The member always ends with a separator, because the
	 * attribute's own member follows it.
	 */
	private void writeIdentifier(StringBuffer recordLine, Attribute att,
			String formattedValue) {
		recordLine.append(JsonKeyword.EMPTY_SPACE);
		recordLine.append(JsonKeyword.QUOTES);
		recordLine.append(JsonKeyword.IDENTIFIER_KEYWORD);
		recordLine.append(JsonKeyword.QUOTES);
		recordLine.append(JsonKeyword.EQUALS);
		LiteralType attrLiteralType = att.getLiteralType();
		if (attrLiteralType.equals(LiteralType.STRING)
				|| attrLiteralType.equals(LiteralType.DATE)) {
			recordLine.append(JsonKeyword.QUOTES);
		}
		recordLine.append(formattedValue);
		if (attrLiteralType.equals(LiteralType.STRING)
				|| attrLiteralType.equals(LiteralType.DATE)) {
			recordLine.append(JsonKeyword.QUOTES);
		}
		writeEndOfLine(recordLine);
	}


	/**
	 * Only periods change, each becoming "__", e.g. "cat.ra" becomes "cat__ra". Null is returned
	 * as null.
	 */
	private String escapeCharactersForJson(final String record) {
		if (record == null) {
			return null;
		}

		return record.replace(JsonKeyword.PERIOD, JsonKeyword.PERIOD_REPLACEMENT);

	}
	
	/**
	 * Returns the fixed document {"total":0,"data":[]}. It is static, so callers can produce it
	 * without a view instance.
	 */
	public static String generateEmptyJson() {
		logger.debug("Into JsonView.generateEmptyJson()");

		int totalNumberOfResults = 0;
		
		StringBuffer emptyJson = new StringBuffer();
		emptyJson.append(JsonKeyword.FILE_START);
		emptyJson.append(JsonKeyword.QUOTES + JsonKeyword.TOTAL_KEYWORD + JsonKeyword.QUOTES 
				+ JsonKeyword.EQUALS + totalNumberOfResults 
				+ JsonKeyword.COMMA);
		emptyJson.append(JsonKeyword.QUOTES + JsonKeyword.DATA_KEYWORD + JsonKeyword.QUOTES 
				+ JsonKeyword.EQUALS + JsonKeyword.DATA_BLOCK_START
				+ JsonKeyword.DATA_BLOCK_END);
 		emptyJson.append(JsonKeyword.FILE_END);
 		
		return emptyJson.toString();
	}
	
	/**
	 * Writes two uppercase hex digits per byte. Masking with 0xff maps negative bytes to 128–255,
	 * and values below 16 get a leading zero, e.g. bytes 0x0A and -1 give "0AFF".
	 */
	public static String byteArrayToHexString(final byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);

		for (int i = 0; i < b.length; i++) {
			int v = b[i] & 0xff;

			if (v < 16) {
				sb.append('0');
			}

			sb.append(Integer.toHexString(v));
		}

		return sb.toString().toUpperCase();

	}
}
