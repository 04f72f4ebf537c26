package esac.archive.isssolac.sl.web.util;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.interfaces.common.model.exceptions.RemoteServiceException;
import esac.archive.absi.interfaces.common.resultbean.IPaginationRB;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.QueryLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.resultbean.ScalarTO;
import esac.archive.isssolac.ifsd.model.actions.IQueryManagerIssSolac;
import esac.archive.isssolac.sl.web.factory.IssSolacProjectClassesFactory;
import esac.archive.isssolac.sl.web.service.IssSolacServiceImpl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Utility methods for the server layer.
 */
public class ServerUtils {
	/** The Constant LOG. */
	private static final Logger LOG = Logger.getLogger (ServerUtils.class);
	/**
	 * Created and cast when the class is first loaded; if this fails, the whole class cannot be
	 * used.
	 */
	private static IssSolacServiceImpl issSolacService = (IssSolacServiceImpl)
			new IssSolacProjectClassesFactory().getServer();
	private static IQueryManagerIssSolac queryManagerService;

	public static final String SERVER_LAYER_REQUESTS_USERNAME = "ISS-SolACES";
	public static final String SERVER_LAYER_REQUESTS_ORIGIN = "AIO";

	protected ServerUtils() {
		super();
	}
	
	/**
	 * Gets the query manager.
	 *
	 * @return the queryManager
	 * @throws RemoteServiceException 
	 */
	public static IQueryManagerIssSolac getQueryManager() throws RemoteServiceException  {
		// Fetched from the service on the first call and reused afterwards.
		if (queryManagerService == null) {
			queryManagerService = issSolacService.getQueryManager();

		}
		return queryManagerService;
	}
	
	

	/**
	 * @return the queryManagerService
	 */
	public static IQueryManagerIssSolac getQueryManagerService() {
		return queryManagerService;
	}

	/**
	 * Print the input XML format in indent format.  
	 * @param xml String with xml format.
	 * @return String
	 */
	public static String printXmlPretty(String xml) {
		// Stays null if anything below fails, including a null or malformed input.
		String xmlPretty = null;
		try {
			Source xmlInput =
					new StreamSource(new StringReader(xml));
			StreamResult xmlOutput = new StreamResult(
					new StringWriter());
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// Do not resolve external DTDs or stylesheets referenced by the input
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer =
					transformerFactory.newTransformer();
			// Every output gets a DOCTYPE declaration naming this system identifier.
			transformer.
			setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "testing.dtd");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// INDENT alone does not fix the width; this implementation-specific key sets four
			// spaces.
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(xmlInput, xmlOutput);
			xmlPretty = xmlOutput.getWriter().toString();
		} catch (Exception e) {
			LOG.log(Level.ERROR, "Exception printing XML in a pretty way", e);
		}
		return xmlPretty;
	}

	/**
	 * Search the proper value in a hastable 
	 * within its key and ignoring case.
	 * @param originHashtable
	 * @param inputKey
	 * @return
	 */
	public static String
	getValueIgnoreCase(Hashtable<String,Object> originHashtable, String inputKey){
		// Linear scan over all keys. When keys differ only by case, the enumeration order decides
		// which one wins. A missing key gives "" rather than null, and a non-String value fails
		// the cast.
		LOG.debug("Into Utils.getValueIgnoreCase(" + inputKey + ")");
		Enumeration<String> e = originHashtable.keys();
		String key = "";
		while (e.hasMoreElements()){
			key = e.nextElement();
			if (key.equalsIgnoreCase(inputKey))
				return ((String) originHashtable.get(key));
		}
		return "";
	}

	/**Checks if a hashtable contains an element of its key.
	 * 
	 * It doesn't matter if you write a upper key in a lower string to search.*/
	public static boolean containsIgnoreCase(Hashtable<String,Object> originHashtable, String inputKey){
		// Same case-insensitive scan as getValueIgnoreCase; a null inputKey never matches.
		LOG.debug("Into Utils.containsIgnoreCase(" + inputKey + ")");
		Enumeration<String> e = originHashtable.keys();
		String key = "";
		while (e.hasMoreElements()){
			key = e.nextElement();
			if (key.equalsIgnoreCase(inputKey))
				return (true);
		}
		return (false);
	}
	
	// ------------------------------------------------------------------------

	/**
	 * Update user ip to external IP (if exists).
	 *
	 * @param user the user
	 */
	public static void updateUserIpToExternalIp (UserTO user) {
		// A null user is ignored, and the site is only overwritten when the header is present.
		if (user != null) {
			String xForwardedforIp = getXForwardedForIp ();
			if (xForwardedforIp != null) {
				// The header is stored as sent, which may be a comma-separated list of addresses
				// when several proxies are involved.
				user.setInternetSite(xForwardedforIp);
			}
		}
	}



	/** Update query log to external ip.
	 * 
	 * @param queryLogTO
	 */
	public static void updateQueryLogToExternalIp (QueryLogTO queryLogTO) {
		if (queryLogTO != null) {
			String xForwardedforIp = getXForwardedForIp ();
			if (xForwardedforIp != null) {
				queryLogTO.setInternetSite (xForwardedforIp);
			}
		}
	}


	/**
	 * Update access log to external ip.
	 *
	 * @param accessLogTO the access log to
	 */
	public static void updateAccessLogToExternalIp (AccessLogTO accessLogTO) {
		if (accessLogTO != null) {
			String xForwardedforIp = getXForwardedForIp ();
			if (xForwardedforIp != null) {
				accessLogTO.setInternetSite (xForwardedforIp);
			}
		}
	}

	/**
	 * Gets the x forwarded for ip.
	 *
	 * @return the x forwarded for ip
	 */
	public static String getXForwardedForIp () {
	 	// With no request bound to the current thread there are no attributes, and null is
	 	// returned.
	 	ServletRequestAttributes sra =
     		(ServletRequestAttributes) RequestContextHolder.getRequestAttributes ();
		if (sra != null) {
		 	HttpServletRequest httpServletRequest = sra.getRequest();
		 	if (httpServletRequest != null) {
		 		return httpServletRequest.getHeader ("X-Forwarded-For");
		 	}
		}
		return null;
	}

	/**
	 * Overloaded isEmpty method for Objects.
	 * @param element
	 * @return boolean
	 */
	public static boolean isEmpty (Object element) {
		if (element == null) {
			return true;
		} else
			if (element instanceof String) {
				// A string of only whitespace counts as empty; any other non-null object, even an
				// empty collection, does not.
				return isEmpty (element.toString ());
			}
		return false;
	}

	/** Overloaded isEmpty method for Strings.
	 *
	 * @param element
	 * @return boolean
	 */
	public static boolean isEmpty (String element) {
		// trim() drops every character up to U+0020, so tabs and newlines also count as blank.
		return (element == null || (element.trim ().length () == 0));
	}

	
	/**
	 * Checks whether the pattern is found in the text.
	 * @param pattern
	 * @param text
	 * @return boolean
	 */
	public static Boolean fitsPattern (String pattern, String text) {
		
		// A null or blank pattern or text never fits.
		if (isEmpty (pattern) || isEmpty (text)) {
			return Boolean.FALSE;
		}
		
		Pattern thePattern = Pattern.compile(pattern);
		// find() matches anywhere in the text, so "b" fits "abc". The pattern is compiled on every
		// call, and an invalid one throws PatternSyntaxException.
		Matcher matcher = thePattern.matcher(text);
		return new Boolean(matcher.find());
	}
	
	
	
	
	/**
	 * Prints the result bean.
	 *
	 * @param inputResultBean the input result bean
	 */
	public static final void printResultBean (ResultBean inputResultBean) {

        
		
		LOG.info ("ResultBean [" + inputResultBean + "]");
		if (inputResultBean != null) {

			LOG.info ("Number of Results [" + inputResultBean.size () + "]");
			List<IResultBeanItem> resultBeanItems = inputResultBean.getResultBeanItems ();


			int numberOfRows = 0;
			for (IResultBeanItem resultBeanItem : resultBeanItems) {
				LOG.info ("Row [" + numberOfRows + "] ->");
				List children = resultBeanItem.getChildren ();

				for (Object child : children) {
					// Every child is expected to be a ScalarTO; anything else fails this cast.
					ScalarTO result = (ScalarTO) child;
					LOG.info ("Child: [" + result.getValue () + "]->[" +
							result.getType () + "]");
				}

				Map attributes = resultBeanItem.getAttributes ();
				Set keySet = attributes.keySet ();
				if (keySet != null) {
					// Keys may be attributes or entities; for entity keys the value must be a
					// ResultBeanItem.
					for (Object key : keySet) {
						if (key instanceof Attribute) {
							Attribute attribute = (Attribute) key;
							LOG.info ("Attribute: [" +
									attribute.getCompleteName () +
									"],[" +
									attribute.getUcd () + "],[" +
									attribute.getuType () + "],[" +
									attribute.getUnits () +
									"]->[" + attributes.get (key) + "]");
						} else
							if (key instanceof IEntity) {
								ResultBeanItem rbi = (ResultBeanItem) attributes.get (key);
								LOG.info ("Entity: [" + rbi.toString () + "]");
							} else {

								LOG.info ("Key not identified!");
							}
					}
				}

				numberOfRows = numberOfRows + 1;
			}

			IPaginationRB paginationRB = inputResultBean.getPaginationRB ();
			LOG.info ("PaginationRB: ");
			LOG.info ("Page [" + paginationRB.getPage () + "]");
			LOG.info ("Page Size [" +
					paginationRB.getPageSize () + "]");
			LOG.info ("CountItems [" +
					paginationRB.getCountItems () + "]");
		}
	}

	/**
     * Checks if is attribute date.
     *
     * @param attribute the attribute
     * @return true, if is attribute date
     */
    public static final boolean isAttributeDate (Attribute attribute) {
        // Requires a non-null attribute with a non-null literal type.
        return attribute.getLiteralType ().equals (LiteralType.DATE);
    }

}
