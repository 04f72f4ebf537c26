/*
 * Turns each item of a query result into a retrieval element for data distribution.
 * getRetrievalElementSet walks the result bean item by item and copies each item's attributes into
 * a hashtable. It hands that table to convertHashTableWithDDParams, which keeps only the retrieval
 * type and the observation id, file type and image type. Elements are gathered in a HashSet, so
 * items that yield equal elements are stored once. Any exception during the walk abandons the
 * whole set and null is returned.
 */
package esac.archive.isssolac.sl.web.factory;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.cl.aio.interfaces.RetrievalBeanFactoryInterface;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * IssSolacRetrievalBeanFactory
 * 
 * Builds the retrieval elements to be sent to data distribution.
 */
public final class IssSolacRetrievalBeanFactory implements RetrievalBeanFactoryInterface {

	// -- Members
	// ---------------------------------------------------------------------------------

	private static Logger logger = Logger.getLogger(IssSolacRetrievalBeanFactory.class);

	/**
	 * The constructor only logs; the factory holds no per-instance state.
	 */
	public IssSolacRetrievalBeanFactory() {
		logger.debug("Into "+ getClass().getSimpleName() +"()");
	}

	/**
	 * Copies the data distribution parameters out of the result item attributes.
	 * @param htIn
	 */
	private Hashtable<String, String> convertHashTableWithDDParams (final Hashtable htIn) throws Exception {
		logger.debug("Into "+ getClass().getSimpleName() +".convertHashTable()");
		Enumeration<String> keys;
		String key;
		Object value;


		// The input table is dumped only when debug is enabled, which avoids building the strings
		// otherwise. Hashtable enumeration order is unspecified, so the logged order can vary.
		if (logger.isDebugEnabled()) {
			keys = htIn.keys();
			logger.debug("=====================================================");
			logger.debug("HashTable to be scanned:");

			while (keys.hasMoreElements()) {
				key = keys.nextElement();
				value = htIn.get(key);
				logger.debug("[" + key + "]->[" + value + "]");
			}
			logger.debug("=====================================================");
		}

		String obsId, filetype, imagetype, retrievalType;
		// Hashtable rejects null values, which is why each optional value is null-checked before
		// the put.
		Hashtable<String, String> ddParamsHashTable = new Hashtable<String, String>();


		// RetrievalType
		retrievalType = (String) htIn.get("RetrievalType");
		// The lookup order is "RetrievalType", then "RETRIEVAL_TYPE", then the "PRODUCT" default.
		// For example, an item with only RETRIEVAL_TYPE=X yields RetrievalType=X. A non-String
		// value fails the cast, and the exception ends the whole conversion in
		// getRetrievalElementSet.
		if (retrievalType == null) {
			// If it took the null value in the previous step, i.e. this filter was not applied, then execute this one.
			retrievalType = (String) htIn.get("RETRIEVAL_TYPE");
			if (retrievalType == null) {
				logger.debug("Using default RetrievalType [PRODUCT]");
				retrievalType = "PRODUCT";
			}
		}
		// The output always holds a retrieval type, stored under "RetrievalType" even when it was
		// read from the upper-case key.
		ddParamsHashTable.put("RetrievalType", retrievalType);

		// OBSERVATION_ID
		obsId = (String) htIn.get("OBSERVATION_ID");
		// Optional keys are copied only when present. An absent key is left out rather than stored
		// as an empty value.
		if (obsId != null) {
			ddParamsHashTable.put("OBSERVATION_ID", obsId);
		}

		// FILE_TYPE
		filetype = (String) htIn.get("FILE_TYPE");
		if (filetype != null) {
			ddParamsHashTable.put("FILE_TYPE", filetype);
		}

		// IMAGE_TYPE
		imagetype = (String) htIn.get("IMAGE_TYPE");
		if (imagetype != null) {
			ddParamsHashTable.put("IMAGE_TYPE", imagetype);
		}


		if (logger.isDebugEnabled()) {
			keys = ddParamsHashTable.keys();
			logger.debug("=====================================================");
			logger.debug("HashTable to be returned:");

			while (keys.hasMoreElements()) {
				key = keys.nextElement();
				value = ddParamsHashTable.get(key);
				logger.debug("[" + key + "]->[" + value + "]");
			}
			logger.debug("=====================================================");
		}
		logger.debug("End of "+ getClass().getSimpleName() +".convertHashTable()");

		// Example: input {OBSERVATION_ID=a, FILE_TYPE=b, OTHER=c} gives {RetrievalType=PRODUCT,
		// OBSERVATION_ID=a, FILE_TYPE=b}; OTHER is dropped.
		return ddParamsHashTable;
	}


	public HashSet<RetrievalElement> getRetrievalElementSet(IResultBean inputResultBean) {
		logger.debug("Into "+ this.getClass().getSimpleName() + ".getRetrievalElementSet()");

		try {
			ResultBeanItem resultBeanItem;
			HashSet<RetrievalElement> retrievalElementSet =
				new HashSet<RetrievalElement>();
			RetrievalElement retrievalElement = null;

			logger.debug("Reading all ResultBeanItems from ResultBean...");
			while (inputResultBean.hasNextItem()) {

				// The cast assumes every item is a ResultBeanItem. Any other type throws, the
				// exception is caught below, and null is returned.
				resultBeanItem = (ResultBeanItem) inputResultBean.nextItem();
				// The attributes are copied into a new table before conversion. The Hashtable copy
				// constructor throws NullPointerException if the map holds a null key or value.
				Hashtable<String, Object> htIn = new Hashtable<String, Object>(resultBeanItem.getAttributes());	


				Hashtable ddParamsHashTable = convertHashTableWithDDParams (htIn);

				retrievalElement = new RetrievalElement (ddParamsHashTable);
				retrievalElementSet.add(retrievalElement);
				logger.debug("  RetrievalElement (to be sent to DD) -> ["
						+ retrievalElement.toString() + "]");
			}

			logger.debug("End of "+ this.getClass().getSimpleName() + ".getRetrievalElementSet()");
			return retrievalElementSet;

		} catch (Exception e) {
			logger.error("Exception in "+ this.getClass().getSimpleName() + ".getRetrievalElementSet()", e);
			// Callers get null rather than a partial set and must check for it.
			return null;
		}
	}

}
