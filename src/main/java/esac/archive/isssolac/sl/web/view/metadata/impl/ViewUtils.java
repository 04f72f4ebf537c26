package esac.archive.isssolac.sl.web.view.metadata.impl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.SimpleTimeZone;

/**
 * Static helpers for the metadata views; the private constructor keeps the class from being
 * instantiated.
 */
public class ViewUtils {
	
	// prevent of instantiation
	private ViewUtils(){}
	
	/**
	 * Collects the names enclosed between pairs of '@' characters.
	 * @param inputString
	 * @return
	 */
	public static HashSet<String> getPatterns (String inputString){
		// Starting at -1 makes the first search begin at index 0.
		int startIndex = -1;
		int endIndex = 0;
		HashSet<String> patternSet = new HashSet<String>();
		while (inputString.indexOf("@",startIndex+1) > -1){
			startIndex = inputString.indexOf("@",startIndex+1);
			endIndex = inputString.indexOf("@",startIndex+1);
			// An unpaired '@' closes no name.
			if (endIndex < 0) {
				break;
			}
			
			String pattern = inputString.substring(startIndex+1, endIndex);
			// Resuming after the closing '@' keeps it from opening the next pair, so "a@x@b@y@"
			// yields {x, y} and not "b". A name that repeats is kept once.
			startIndex = endIndex;
			patternSet.add(pattern);
		}
		return patternSet;
	}
	
	/**
	 * Replaces each @key@ pattern with its value from the table.
	 * @param inputString
	 * @param patternSet
	 * @param valuesTable
	 * @return
	 */
	public static String replace(String inputString, HashSet<String> patternSet, Map<String, Object> valuesTable){
		Iterator<String> it = patternSet.iterator();
		while (it.hasNext()){
			String key = it.next();
			// get the values from metadata file
			String value = (String)valuesTable.get(key);
			// The template replaces every occurrence of @key@, key and value taken literally. A key
			// with no value gets "-", as the formatter shows a missing value.
			inputString = inputString.replace("@"+key+"@", value == null ? "-" : value);	
		}
		return inputString;		
	}
	
	/**
	 * @param dateObject
	 * @return
	 */
	public static String getDateFormattedAndAdjustedToGMT0(Date dateObject){
		// format and adjust the timezone to GMT+0 
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// A calendar fixed at offset 0 makes the output UTC whatever the JVM default zone is. A
		// new formatter on each call means no instance is shared between threads.
		Calendar calendar = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
		simpleDateFormat.setCalendar(calendar);
		return simpleDateFormat.format(dateObject);			
	}
}
