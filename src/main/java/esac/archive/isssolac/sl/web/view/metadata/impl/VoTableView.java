/*
 * Writes a result bean as VOTable 1.2 XML to the inherited print writer, which the VOTABLE helper
 * built in write() also writes to, so helper calls and direct prints land in exactly the order
 * they are made. write() emits the header, then FIELD declarations from the first record's keys,
 * then one row of cells per record, then the footer. With streamed output, header and fields go
 * out only on page 1, and the footer only once the page's last element reaches the total count.
 * Field and cell code both skip attributes that isVoTableDisplayableAttribute rejects, so columns
 * stay aligned.
 */
package esac.archive.isssolac.sl.web.view.metadata.impl;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.EntityFunction;
import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.cl.aio.util.VOTABLE;
import esac.archive.absi.modules.common.querybean.FunctionItem;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.isssolac.sl.web.util.ServerConstants;
import esac.archive.isssolac.sl.web.util.ServerUtils;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class VoTableView extends MetadataViewImpl {
	
	private static Logger logger = Logger.getLogger(VoTableView.class);
	
	/**
	 * Text for a null cell, and what printAttributeEntry returns for hidden attributes or after a
	 * failure.
	 */
	private static final String VOTABLE_NULL_VALUE = "";
	
	/**
	 * Support of IVOA Schema for VOTable 1.2 
	 */
	public static final String IVOA_SCHEMA_URL = "http://www.ivoa.net/xml/VOTable/v1.2";
	
	
	
	public VoTableView (	PrintWriter inputPrintWriter,
			IResultBean inputResultBean,
			String inputOidKey, 
			String inputIdKey){
		super(	inputPrintWriter, inputResultBean, inputOidKey, inputIdKey);
	}

	@Override
	public final void write() throws Exception{
		if (logger.isDebugEnabled()) {
			logger.debug("Into VOTableView.write()");
		}  

		// Built on the view's own writer, so each voTable call must keep its place relative to the
		// printWriter.print calls below.
		VOTABLE voTable = new VOTABLE(this.printWriter);
		// get the metadata
		PaginationRB pagination = (PaginationRB)resultBean.getPaginationRB();
		int numberOfRecords = pagination.getCountItems();

		int numberOfPage = pagination.getPage();
		int pageSize = pagination.getPageSize();
		// Used only for the footer decision. For example, with 100 records, if lastElement()
		// returns 100 the footer is written, and if it returns 75 it is not.
		int lastRecord = pagination.lastElement();

		// control fields for streaming
		int index = 1;
		// Fields come from the first record's map only, so columns match only if every later
		// record's map gives the same keys in the same order.
		Map<String, Object> attributeMap = null;
		// for streams, publish the header only in the first page
		if(!streamedFormat || numberOfPage == 1){
			// publish VOTABLE header
			this.showVOTableHeader (voTable, numberOfRecords, pageSize, numberOfPage, streamedFormat);
		}
		// iterate over ResultBean: write
		while (resultBean.hasNextItem()) {
			ResultBeanItem resultBeanItem = (ResultBeanItem)resultBean.nextItem();					
			attributeMap = resultBeanItem.getAttributes();
			// print the fields only in the first page and first record
			if( (!streamedFormat || numberOfPage == 1) && index == 1){
				// The index check limits this to the first record. With zero records no fields are
				// written and the loop body never runs.
				this.showVOTableFields(attributeMap);
				voTable.add(4);
				voTable.add(5);
			}

			StringBuffer record = new StringBuffer();	
			// Fresh for each record, so one record's retrieve values never fill another record's
			// link.
			Map<String, Object> retrievePatternValues = new Hashtable<String, Object>();
			voTable.add(10);
			// iterate over the record attributes
			for (Object attributeKey : attributeMap.keySet()) {
				Object attributeValue = attributeMap.get(attributeKey);
				String value = VOTABLE_NULL_VALUE;
				if(attributeKey instanceof Attribute){
					Attribute att = (Attribute)attributeKey;	
					record.append(this.printAttributeEntry(value, att, attributeValue));
					// Only non-null values whose complete name is one of the retrieve patterns are
					// kept. ViewUtils.replace turns any pattern left without a value into "-".
					if(showRetrieve && attributeValue != null && retrievePatterns.contains(att.getCompleteName())){
						retrievePatternValues.put(att.getCompleteName(), attributeValue.toString());
					}
				}else if(attributeKey instanceof FunctionItem){
					FunctionItem functionItem = (FunctionItem) attributeKey;
					Object functionValue = attributeMap.get(functionItem);
					if(functionValue!=null){
						value = functionValue.toString();
					}
					// remove CR and Double Quotes
					value = value.replace("\n", " ");
					value = value.replace("\"", "'");
					record.append("<TD>");
					record.append(value);
					record.append("</TD>");
				}else if(attributeKey instanceof IEntity){
					IEntity entity = (IEntity) attributeKey;
					ResultBeanItem rbi = (ResultBeanItem) attributeMap.get(entity);
					Map<String, Object> entityAttributesMap = rbi.getAttributes();
					Iterator<String> entityAttributesMapIterator = entityAttributesMap.keySet().iterator();
					while(entityAttributesMapIterator.hasNext()){
						Object entityAttributeKey = entityAttributesMapIterator.next();
						Object entityAttributeValue = entityAttributesMap.get(entityAttributeKey);
						if(!(entityAttributeKey instanceof Attribute)){
							throw new IllegalArgumentException("Unknown class for attributeValue [" + entityAttributeKey.getClass() + "]. It should be an instanceof Attribute.");
						}
						Attribute entityAttribute = (Attribute)entityAttributeKey;
						record.append(this.printAttributeEntry(value, entityAttribute, entityAttributeValue));
					}
				}else{
					throw new IllegalArgumentException("Unknown class for attributeValue [" + attributeValue.getClass() + "]. It should be either instanceof Attribute, IEntity or FunctionItem");
				}
			}
			// The retrieve URL template's @name@ patterns are filled from this record's collected
			// values. Every '&' in the result is then escaped so the link stays well-formed XML.
			if(showRetrieve){
				// The DATA_LINK cell comes first, as its field does.
				record.insert(0, "<TD>" + ViewUtils.replace(retrieveURL, retrievePatterns, retrievePatternValues).replace("&", "&amp;") + "</TD>");
			}
			// The row's cells are printed between voTable.add(10) and voTable.add(11), so these
			// three calls must stay in this order.
			printWriter.print(record);
			voTable.add(11);
			index++;
		}
		// publish the footer when not streaming or when the last page is reached
		if((!streamedFormat) || ((streamedFormat) && (lastRecord >= numberOfRecords))){
			// if the cursor has gone beyond the first record the resource is closed
			if (index!=1){
				voTable.add(20);
				voTable.add(19);
			}
			// publish VOTABLE footer
			this.showVOTableFooter(voTable);
		}
	}
	// print each field: attr
	private String printAttributeEntry(	String defaultValue, Attribute att, Object attributeValue){
		// Any exception, including a ClassCastException from a date attribute whose value is not a
		// Date, is logged. The method then returns the null placeholder instead of a cell.
		try{
			StringBuffer record = new StringBuffer(VOTABLE_NULL_VALUE);
			if(!isVoTableDisplayableAttribute(att)){
				return record.toString();
			}
			String value = VOTABLE_NULL_VALUE;
			if (attributeValue != null){
				// format date attributes
				if (ServerUtils.isAttributeDate(att)){
					// Dates use the shared ServerConstants formatter, not ViewUtils' GMT
					// formatter.
					value = ServerConstants.sdf.get().format((Date)attributeValue);
				}else{
					value = attributeValue.toString();
				}
			}else{	
				logger.info("print default value:" + defaultValue);
				value = defaultValue;
			}			
			// add <TD> wrappers and escape XML characters
			record.append("<TD>");
			// '&' must be escaped first. Otherwise entities added by the later replacements would
			// be escaped again: "<" would become "&amp;lt;" instead of "&lt;".
			value = value.replace("&", "&amp;");
			// Example: a<b & "c" is written as a&lt;b &amp; &quot;c&quot;.
			value = value.replace("\"", "&quot;");
			value = value.replace("'", "&apos;");
			value = value.replace("<", "&lt;");
			value = value.replace(">", "&gt;");
			record.append(value);
			record.append("</TD>");		
			return record.toString();
		}catch(Exception e){
			logger.error("Exception in VoTableView.printAttributeEntry(" + defaultValue + ","+ att + "," + attributeValue + ")", e);
		}
		return VOTABLE_NULL_VALUE;
	}
	/**
	 * VOTABLE header
	 * @throws Exception
	 */
	// print votable header
	private void showVOTableHeader (VOTABLE voTable, int numberOfRecords, int pageSize, int numberOfPage, boolean streamedFormat) throws Exception{
		String description;		
		voTable.append("<?xml version=\"1.0\"?>");
		// The namespace points the document at the VOTable 1.2 schema.
		voTable.add(0, "version=\"1.2\" xmlns=\"" + IVOA_SCHEMA_URL + "\"");
		voTable.add(2, "type=\"ISS-SolACES results\"");

		// define the description from the parameters
		description = "ISS-SolACES Metadata Query Service";
		// Streamed output writes the header once, so its description carries only the service name
		// and no record or page counts.
		if(!streamedFormat){
			description += "\nTotal number of records:\t" + numberOfRecords;
			description += "\nPage Size:\t" + pageSize;
			description += "\nPage number:\t" + numberOfPage;
		}
		voTable.DESCRIPTION(description);		

		// query status
		voTable.INFO("QUERY_STATUS","OK");	

		voTable.add(8);
	}
	
	/**
	 * Write the votable footer.
	 * @param voTable
	 * @throws Exception
	 */
	private void showVOTableFooter (VOTABLE voTable) throws Exception{

		// These three calls are the footer. write() runs them only after the optional add(20) and
		// add(19) pair.
		voTable.add(9);
		voTable.add(3);	
		voTable.add(1);
	}	
	
	/**
	 * Write the entity fields
	 * @param attributes
	 * @throws Exception
	 */
	private void showVOTableFields (Map<String,Object> attributes) throws Exception{
		// iterate over the attr
		StringBuffer record = new StringBuffer("");
		// show retrieve
		if(showRetrieve){
			// The DATA_LINK field is declared before every other field, matching the link cell
			// that write() inserts at position 0 of each row.
			record.append("<FIELD ID=\"DATA_LINK\"/>");
		}
		// iterate over the attributes: write a field tag for each
		for (Object attributeKey : attributes.keySet()) {
			if(attributeKey instanceof Attribute){
				Attribute att = (Attribute)attributeKey;	
				record.append(printAttributeFieldTag(att));
			}else if(attributeKey instanceof FunctionItem){			
				FunctionItem functionItem = (FunctionItem) attributeKey;
				EntityFunction entityFunction = functionItem.getFunction();
				String entityName = entityFunction.getEntity().getEntityName();
				String functionName = entityFunction.getFunctionName();
				// Example: entity OBS with function count gives the field ID OBS.count.
				String functionCompleteName = entityName + "." + functionName;
				LiteralType functionLiteralType = entityFunction.getReturnType();
				record.append("<FIELD ID=\"");
				record.append(functionCompleteName);
				record.append("\" ");
				record.append(VOTABLE.getDataTypeFromLiteralType(functionLiteralType));
				record.append("/>");
			}else if(attributeKey instanceof IEntity){
				IEntity entity = (IEntity) attributeKey;
				ResultBeanItem rbi = (ResultBeanItem) attributes.get(entity);
				Map<String, Object> entityAttributesMap = rbi.getAttributes();
				Iterator<String> entityAttributesMapIterator = entityAttributesMap.keySet().iterator();
				while(entityAttributesMapIterator.hasNext()){
					Object entityAttributeKey = entityAttributesMapIterator.next();
					// Nested keys are cast without the instanceof check used in write(), so a
					// non-Attribute key fails here with a ClassCastException.
					Attribute entityAttribute = (Attribute) entityAttributeKey;
					record.append(this.printAttributeFieldTag(entityAttribute));
				}
			}else{
				throw new IllegalArgumentException("Unknown class for entry [" + attributeKey.getClass() + "]. It should be either instanceof Attribute, IEntity or FunctionItem");
			}
		}
		printWriter.print(record.toString());
	}
	// print the field tag
	private String printAttributeFieldTag(Attribute att){	
		String attributeFieldTag = VOTABLE_NULL_VALUE;
		if(!isVoTableDisplayableAttribute(att)){
			return attributeFieldTag;
		}
		// The ucd attribute is written only when the attribute defines one. The datatype text from
		// VOTABLE follows in both forms.
		if(att.getUcd() != null){
			attributeFieldTag +="<FIELD ID=\"" + att.getAttributeName() + "\" ucd=\"" + att.getUcd() + "\" " + VOTABLE.getDataTypeFromLiteralType(att.getLiteralType()) + "/>";
		}else{
			attributeFieldTag += "<FIELD ID=\"" + att.getAttributeName() + "\" " + VOTABLE.getDataTypeFromLiteralType(att.getLiteralType()) + "/>";
		}
		return attributeFieldTag;
	}
	
	// attributes whose name contains _OID or ICON are not displayed
	private boolean isVoTableDisplayableAttribute(Attribute attribute){
		if (attribute == null){
			return false;
		}
		// The match is case-sensitive on the complete name: OBSERVATION_OID and ICON_URL are
		// hidden, but icon_url is shown.
		if (	(attribute.getCompleteName().contains("_OID")) ||
				(attribute.getCompleteName().contains("ICON"))){
			return false;
		}
		return true;
	}
	
}
