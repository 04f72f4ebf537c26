/*
 * Writes a result bean to the view's PrintWriter as comma-separated text, one line per result
 * item, with a quoted header line of column names before the first item. write() walks each item's
 * attribute map and handles three key kinds: plain attributes, nested entity items whose
 * attributes are flattened into the same line, and function items. Attribute columns are filtered
 * by isCsvDisplayableAttribute, and names and values pass through escapeCharactersForCsv. When the
 * inherited streamedFormat flag is set, only page 1 gets the header, so later pages add bare rows
 * to the same output.
 */
package esac.archive.isssolac.sl.web.view.metadata.impl;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.EntityFunction;
import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.modules.common.querybean.FunctionItem;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.isssolac.sl.web.util.ServerConstants;
import esac.archive.isssolac.sl.web.util.ServerUtils;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CsvView extends MetadataViewImpl {

	// Logger.
	private static Logger logger = Logger.getLogger(CsvView.class);

	/**
	 * Written between columns in both the header and the record lines; each column is also wrapped
	 * in QUOTES.
	 */
	private static final String CSV_SEPARATOR = ",";

	public static final String QUOTES = "\"";

	// Constants
	public static final String END_OF_LINE = "\n";

	// Constructors
	public CsvView(final PrintWriter inputPrintWriter,
			final IResultBean inputResultBean, final String inputOidKey, final String inputIdKey) {
		super(inputPrintWriter, inputResultBean, inputOidKey, inputIdKey);
	}

	@Override
	public final void write() throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("Into CsvView.write()");
		}

		// An empty result bean produces no output at all, not even a header, because the header is
		// built from the first item's attribute map.
		if (resultBean.size() == 0) {
			logger.warn("No results found. Returning empty CSV document.");
			return;
		}

		
		
		// The cast requires the bean's pagination to be a PaginationRB; otherwise a
		// ClassCastException ends the write before anything is printed.
		PaginationRB pagination = (PaginationRB) resultBean
				.getPaginationRB();
		// In streamed mode this page number is compared with 1, so only the first page writes the
		// header.
		int numberOfPage = pagination.getPage();
		
	     // Get list of resultBeanItem from resultBean
        List<IResultBeanItem> rbiList = resultBean.getResultBeanItems();	
        
    	// Number of record (used to determine first record)
		int recordNumber = 0;

		
        // For each resultBeanItem
        for (int i = 0; i < rbiList.size(); i++) {
            // Get current resultbeanItem
        	ResultBeanItem resultBeanItem = (ResultBeanItem) rbiList.get(i);
            // Get entries map for current resultBeanItem
            Map<String, Object> attributeMap = resultBeanItem.getAttributes();
            
            // CsvLine for an entry = record
            StringBuffer recordLine = new StringBuffer();
			// Rebuilt for each item but printed only for the first one in this call. The header
			// therefore lines up with later rows only if their maps iterate the same keys in the
			// same order.
			StringBuffer headerLine = new StringBuffer();
            
            // To appear only before first element
            boolean firstColumn = true;

            // Iterate over resultBeanItem entry map
            for (Iterator it = attributeMap.keySet().iterator(); it.hasNext();) {
                // The key decides the column kind; the value for each key is looked up separately
                // from the map.
                Object attributeKey = it.next();
                Object attributeValue = attributeMap.get(attributeKey);
               
                String value = "";
                
                if (attributeKey instanceof Attribute) {
                	// If it is a simple Attribute
                	Attribute att = ((Attribute) attributeKey);
                    
                	// For displayable attributes in CSV output
                    if (isCsvDisplayableAttribute(att)) {
	                    // The separator goes before every displayable column except the first, so
	                    // three columns read "a","b","c" with no trailing comma.
	                    if(!firstColumn){
	                    	recordLine.append(CSV_SEPARATOR);
	                    }
	                    
	                    if(!streamedFormat || numberOfPage == 1) {
	                    	if(recordNumber == 0) {
		                    	// add header line only for first record
			                    if(!firstColumn){
									headerLine.append(CSV_SEPARATOR);
								}
			    	            headerLine.append(QUOTES);
			    	            headerLine.append(escapeCharactersForCsv(att.getAttributeName()));
			    	            headerLine.append(QUOTES);
	                    	}
	                    }
	                    
	                    // A null value adds nothing between the separators, which leaves an empty
	                    // unquoted field, e.g. "a",,"c".
	                    if (attributeValue != null) {
                    		// Date attributes are formatted with the formatter returned by
                    		// ServerConstants.sdf.get(); other values use toString(). For a date
                    		// attribute the value must be a java.util.Date, or the cast throws
                    		// ClassCastException.
                    		if(ServerUtils.isAttributeDate(att)){
                    			value = ServerConstants.sdf.get().format(
                    					(Date) attributeValue);
                    		} else {
								value = attributeValue.toString();
							}

		                    recordLine.append(QUOTES);
		                    recordLine.append(escapeCharactersForCsv(value));
		                    recordLine.append(QUOTES);

	                    }
	                    
	                    firstColumn = false;
                    }
                    
                } else if (attributeKey instanceof IEntity) {
					// If it is a cross object
					IEntity entity = (IEntity) attributeKey;
                	// For an entity key the map value is itself a ResultBeanItem. Its displayable
                	// attributes become extra columns in the same line, placed where the entity
                	// key falls in the outer iteration.
                	ResultBeanItem rbi = (ResultBeanItem) attributeMap.get(entity);

                    Map entityAttributesMap = rbi.getAttributes();

                    for (Iterator entityAttributesMapIterator = entityAttributesMap.keySet().iterator(); 
                		 entityAttributesMapIterator.hasNext();) {
	    				Object entityAttributeKey = entityAttributesMapIterator.next();
	    				Object entityAttributeValue = entityAttributesMap.get(entityAttributeKey);
        				
	                    // Nested items may hold only Attribute keys; any other key throws
	                    // IllegalArgumentException and aborts the write.
	                    if (entityAttributeKey instanceof Attribute){
	    					Attribute entityAtt = ((Attribute) entityAttributeKey);
	                        
	                        // For displayable attributes in CSV output
    	    				if (isCsvDisplayableAttribute(entityAtt)) {
    		                    if(!firstColumn){
    		                    	recordLine.append(CSV_SEPARATOR);
    		                    }

    		                    if(!streamedFormat || numberOfPage == 1) {
    		                    	if(recordNumber == 0) {
    			                    	// add headerline only for first record
    				                    if(!firstColumn){
											headerLine.append(CSV_SEPARATOR);
										}
    				    	            headerLine.append(QUOTES);
    				    	            headerLine.append(escapeCharactersForCsv(entityAtt.getAttributeName()));
    				    	            headerLine.append(QUOTES);
    		                    	}
    		                    }

    		                    if(entityAttributeValue != null){
					                if(ServerUtils.isAttributeDate(entityAtt)) {
										value = ServerConstants.sdf.get().format(
											(Date) entityAttributeValue);
									} else {
										value = entityAttributeValue.toString();
									}
	
	    		                    recordLine.append(QUOTES);
	    		                    recordLine.append(escapeCharactersForCsv(value));
	    		                    recordLine.append(QUOTES);
    		                    }

    		                    firstColumn = false;
    	    				}
	                    } else {
                            throw new IllegalArgumentException(
                                        "Unknown class for attributeValue ["
                                        + entityAttributeKey.getClass()
                                        + "]. It should be an instanceof Attribute.");    	                    	
        				}
                    }
                } else if (attributeKey instanceof FunctionItem) {

                    // Function columns are not filtered, so every function key produces a column.
                    if(!firstColumn){
                    	recordLine.append(CSV_SEPARATOR);
                    }

					FunctionItem functionItem = (FunctionItem) attributeKey;
					Object functionValue = attributeMap.get(functionItem);
					EntityFunction entityFunction = functionItem.getFunction();
					String entityName = entityFunction.getEntity()
							.getEntityName();
					String functionName = entityFunction.getFunctionName();
					// A function's header name joins the entity name and the function name with a
					// period, e.g. entity OBS and function COUNT give OBS.COUNT.
					String functionCompleteName = entityName + "."
							+ functionName;

                    if(!streamedFormat || numberOfPage == 1) {
	                    if(recordNumber == 0) {
	                    	// add header line only for first record
	                    	if(!firstColumn){
	                    		headerLine.append(CSV_SEPARATOR);
	                    	}
	    	    	        headerLine.append(QUOTES);
							headerLine.append(escapeCharactersForCsv(functionCompleteName));
	    	    	        headerLine.append(QUOTES);
	                    }
                    }

					// value was reset to an empty string for this key, so a null function result
					// is written as an empty quoted field "".
					if (functionValue != null) {
						value = functionValue.toString();
					}

					// Replace line breaks.
					value = value.replace(END_OF_LINE, " ");
					// Escape quotes.
					value = value.replace(QUOTES, "'");

                    // Function values are quoted like attribute values. Line breaks become spaces and
                    // double quotes become single quotes, instead of the doubling used for them.
                    recordLine.append(QUOTES);
                    recordLine.append(value);
                    recordLine.append(QUOTES);
	                firstColumn = false;

				} else {
                    // A key that is not an Attribute, IEntity or FunctionItem aborts the write
                    // with IllegalArgumentException. Lines already printed for earlier items stay
                    // in the writer.
                    throw new IllegalArgumentException(
                            "Unknown class for attributeValue ["
                            + attributeValue.getClass()
                            + "]. It should be either instanceof Attribute, IEntity or FunctionItem");
                    
                }
            }
        
            // recordNumber counts items within this call only, so each streamed page starts again
            // at 0. The page check is what stops later pages from repeating the header.
            if(!streamedFormat || numberOfPage == 1) {
            	// Write the headerLine only for first record (or it is streamed and is the first page)
                if(recordNumber == 0) {
	                printWriter.print(headerLine);
					printWriter.print(END_OF_LINE);
				}
            }
            
            printWriter.print(recordLine);
            printWriter.print(END_OF_LINE);

            recordNumber++;
        }

		logger.debug("End of CsvView.write()");
	}

    /**
     * Hides null attributes and any attribute whose complete name contains "_OID" or "ICON"
     * anywhere as a substring. The filter tests getCompleteName, while the header prints
     * getAttributeName.
     */
    private boolean isCsvDisplayableAttribute(Attribute attribute) {
        if (attribute == null) {
            return false;
        } else if ((attribute.getCompleteName().contains("_OID"))
        		 || (attribute.getCompleteName().contains("ICON"))) {
        	
        	return false;
        } else {
        	return true;
        }		
	}


	/**
	 * Doubles every double quote so the text can sit inside a quoted field, e.g. a"b becomes a""b.
	 * A null input is returned as null, which StringBuffer.append writes as the text "null".
	 */
	private String escapeCharactersForCsv(final String record) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into CsvView.escapeCharactersForCsv()");
		}
		if (record == null) {
			return null;
		}

		return record.replace(QUOTES, QUOTES + QUOTES);

	}

}
