/*
 * Writes a result bean into the print writer as a text table with columns separated by a pipe and
 * a tab, one line per result item, optionally preceded by a header line. Each item's attribute map
 * is walked in its own iteration order. Keys can be plain attributes, nested entities whose
 * attributes are flattened into the same line, or function items. Attributes whose names contain
 * _OID or ICON are dropped. The header is built only while the first item of this call is
 * processed, and only when output is not streamed or this is page 1.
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

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AsciiView extends MetadataViewImpl {

	/**
	 * Log4J Logger
	 */
	private static Logger logger = Logger.getLogger(AsciiView.class);

	/**
	 * code used to separate columns in ASCII files
	 */
	private static final String ASCII_SEPARATOR = "|\t";
	
	public static final String QUOTES = "\"";

	public static final String END_OF_LINE = "\n";

	/**
	 * Width for right-justified padding with %1$40s: "ABC" becomes 37 spaces followed by ABC, and
	 * longer text is printed in full without truncation.
	 */
	public static final int MAX_HEADER_SIZE = 40;
	
	public AsciiView(PrintWriter inputPrintWriter, IResultBean inputResultBean, String inputOidKey, String inputIdKey) {
		super(inputPrintWriter, inputResultBean, inputOidKey, inputIdKey);
	}
	
	@Override
	public final void write() throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("Into AsciiView.write()");
		}

		// An empty bean writes nothing at all, not even the header line.
		if(resultBean.size() == 0){
			logger.warn("No results found. Returning empty ASCII document.");
			return;
		}
		
		// The bean's pagination must be a PaginationRB. When streaming, only page 1 gets a header,
		// so pages written one after another share a single header.
		PaginationRB pagination = (PaginationRB) resultBean.getPaginationRB();
		int numberOfPage = pagination.getPage();
		
		List<IResultBeanItem> rbiList = resultBean.getResultBeanItems();
		
		// Counts the lines written in this call; the header is emitted only while it is 0.
		int recordNumber = 0;
		
		for(int i=0; i<rbiList.size(); i++){					
					
			ResultBeanItem resultBeanItem = (ResultBeanItem) rbiList.get(i);
			Map<String, Object> attributeMap = resultBeanItem.getAttributes();			
			// One line for every record
			StringBuffer recordLine = new StringBuffer();					
			// One line for the header
			StringBuffer headerLine = new StringBuffer();

			
			// To handle if we are in the first column
			boolean firstColumn = true;
			
			// Header and values line up only if every item's map yields its keys in the same order
			// as the first item's.
			Iterator it = attributeMap.keySet().iterator();
			
			while(it.hasNext()) {
				
				Object attributeKey = it.next();
				Object attributeValue = attributeMap.get(attributeKey);
				String value = "";
				
				if (attributeKey instanceof Attribute) {
					
					Attribute att = (Attribute) attributeKey;	
					
					// Do not write an _OID, nor an icon 
					if(isAsciiDisplayableAttribute(att)) {				
						
						// A separator goes before every column but the first, so a null value
						// still leaves an empty cell between two separators.
						if(firstColumn==false) {
							recordLine.append(ASCII_SEPARATOR);
						} 
						
						if((!streamedFormat) || (numberOfPage==1)){
							//we only print the header if we're not streaming or in the first page
							if(recordNumber==0){
								
								String headerValue = escapeCharactersForAscii(att.getCompleteName());
								String formattedHeaderValue = String.format("%1$" + MAX_HEADER_SIZE + "s" , headerValue);
								
								headerLine.append(formattedHeaderValue);
								
								if(it.hasNext()) {
									headerLine.append(ASCII_SEPARATOR);
								} 
								
							}
						}
	
						// Null values add no text and no padding, so that cell is narrower than
						// the others.
						if(attributeValue != null){
							value = attributeValue.toString();
							
							String formattedAttributeValue = String.format("%1$" + MAX_HEADER_SIZE + "s" , value);
							
							recordLine.append(formattedAttributeValue);
						}
		
						firstColumn = false;
					}
				}
				else if (attributeKey instanceof IEntity) {
					
					IEntity entity = (IEntity) attributeKey;
					
					// A nested entity maps to its own ResultBeanItem, whose displayable attributes
					// become further columns of the same line.
					ResultBeanItem rbi = (ResultBeanItem) attributeMap.get(entity);
					
					Map entityAttributesMap = rbi.getAttributes();
								
					Iterator entityAttributesMapIterator = entityAttributesMap.keySet().iterator();
					while(entityAttributesMapIterator.hasNext()) {
						
						Object entityAttributeKey = entityAttributesMapIterator.next();
						Object entityAttributeValue = entityAttributesMap.get(entityAttributeKey);
						
						if (entityAttributeKey instanceof Attribute) {
							
							Attribute entityAtt = (Attribute) entityAttributeKey;	
							
							// Do not write an _OID, nor an icon 
							if(isAsciiDisplayableAttribute(entityAtt)) {				
								
								if(firstColumn==false) {
									recordLine.append(ASCII_SEPARATOR);
								} 
								
								if((!streamedFormat) || (numberOfPage==1)){
									//we only print the header if we're not streaming or in the first page
									if(recordNumber==0){
										
										String headerValue = escapeCharactersForAscii(entityAtt.getCompleteName());
										
										String formattedHeaderValue = String.format("%1$" + MAX_HEADER_SIZE + "s" , headerValue);
										
										headerLine.append(formattedHeaderValue);
										
										// The inner or the outer iterator having more keys
										// triggers a separator, because the columns of both levels
										// share one header line.
										if(entityAttributesMapIterator.hasNext() || it.hasNext()) {
											headerLine.append(ASCII_SEPARATOR);
										} 
										
									}
								}
			
								if(entityAttributeValue != null){
									value = entityAttributeValue.toString();
									
									String formattedEntityAttributeValue = String.format("%1$" + MAX_HEADER_SIZE + "s" , value);
									
									recordLine.append(formattedEntityAttributeValue);
								}
								
		
								firstColumn = false;
							}
						}
					}					
						
				}
				else if (attributeKey instanceof FunctionItem) {
					FunctionItem functionItem = (FunctionItem) attributeKey;
					
					Object functionValue = attributeMap.get(functionItem);
					EntityFunction entityFunction = functionItem.getFunction();
					
					String entityName = entityFunction.getEntity().getEntityName();
					String functionName = entityFunction.getFunctionName();
					String functionCompleteName = entityName + "." + functionName;
					
					if((!streamedFormat) || (numberOfPage==1)){
						//we only print the header if we're not streaming or in the first page
						if(recordNumber==0){
							// Function columns are not filtered by name and not padded; their
							// values have newlines turned into spaces and double quotes into
							// apostrophes.
							headerLine.append(escapeCharactersForAscii(functionCompleteName));
							if(it.hasNext()) {
								headerLine.append(ASCII_SEPARATOR);
							} 
						}
					}				
										
					if(functionValue!=null){
						value = functionValue.toString();
					} 
					value = value.replace("\n", " ");
					value = value.replace("\"", "'");
					if(firstColumn==false) {
						recordLine.append(ASCII_SEPARATOR);
					}
					recordLine.append(value);
					firstColumn = false;
					
				} else { 
					// Writing stops at the first key of an unknown type; lines already printed
					// stay in the writer.
					throw new IllegalArgumentException("Unknown class for attributeValue [" + attributeValue.getClass() + "]. It should be either instanceof Attribute, FunctionItem or IEntity");
				}

			}
			// The header goes out just before the first record line.
			if((!streamedFormat) || (numberOfPage==1)){
				//we only print the header if we're not streaming or in the first page
				if(recordNumber==0){
					printWriter.print(headerLine);
					printWriter.print(END_OF_LINE);
				}
			}

			printWriter.print(recordLine);
			printWriter.print(END_OF_LINE);
			
			recordNumber++;
			
			
		}

		logger.debug("End of AsciiView.write()");
	}
	

	/**
	 * 
	 * @param attribute
	 * @return Whether the attribute should be written for ASCII or not.
	 * By default, _OID and ICON are not displayable
	 */
	private boolean isAsciiDisplayableAttribute(Attribute attribute) {
		if(attribute == null) {
			return false;
		}
		
		// Substring match: a column named X_OID_REF or ICON_SIZE is dropped as well.
		if(attribute.getCompleteName().contains("_OID") || 
			attribute.getCompleteName().contains("ICON")) {
		
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * The following characters must be replaced in the header/data: "
	 * @param record
	 * @return The "record" string escaped
	 */
	private String escapeCharactersForAscii(String record) {
		if (logger.isDebugEnabled()) {
			logger.debug("Into AsciiView.escapeCharactersForAscii()");
		}
		
		if (record == null) {
			return null;
		}
				
		// Doubles every double quote, so a"b becomes a""b; this applies to header names only, and
		// a null name reaches String.format, which prints it as null.
		return record.replace(QUOTES, QUOTES + QUOTES);
	}
	
}
