package esac.archive.absi.modules.cl.aio.util;

import esac.archive.absi.interfaces.common.entitymodel.LiteralType;

import java.io.PrintWriter;

import org.springframework.web.util.HtmlUtils;

/**
 * Stand-in for the archive framework's VOTable writer (the framework is not served by any
 * registry). Tags are written by code: 0/1 VOTABLE, 2/3 RESOURCE, 8/9 TABLE, 10/11 TR open and
 * close; 4 and 5 open DATA and TABLEDATA, 19 and 20 close them.
 */
public class VOTABLE {

	private final PrintWriter printWriter;

	public VOTABLE(PrintWriter printWriter) {
		this.printWriter = printWriter;
	}

	public void append(String text) {
		printWriter.print(text);
	}

	public void add(int tagCode) {
		add(tagCode, null);
	}

	public void add(int tagCode, String attributes) {
		printWriter.print("<" + tag(tagCode) + (attributes == null ? "" : " " + attributes) + ">");
	}

	public void DESCRIPTION(String description) {
		printWriter.print("<DESCRIPTION>" + HtmlUtils.htmlEscape(description) + "</DESCRIPTION>");
	}

	public void INFO(String name, String value) {
		printWriter.print("<INFO name=\"" + HtmlUtils.htmlEscape(name) + "\" value=\"" + HtmlUtils.htmlEscape(value) + "\"/>");
	}

	/**
	 * @return the datatype (and arraysize) attributes of a FIELD of that literal type
	 */
	public static String getDataTypeFromLiteralType(LiteralType literalType) {
		switch (literalType) {
		case LONG:
			return "datatype=\"long\"";
		case DOUBLE:
			return "datatype=\"double\"";
		case BOOLEAN:
			return "datatype=\"boolean\"";
		default:
			return "datatype=\"char\" arraysize=\"*\"";
		}
	}

	private static String tag(int tagCode) {
		switch (tagCode) {
		case 0: return "VOTABLE";
		case 1: return "/VOTABLE";
		case 2: return "RESOURCE";
		case 3: return "/RESOURCE";
		case 4: return "DATA";
		case 5: return "TABLEDATA";
		case 8: return "TABLE";
		case 9: return "/TABLE";
		case 10: return "TR";
		case 11: return "/TR";
		case 19: return "/DATA";
		case 20: return "/TABLEDATA";
		default: throw new IllegalArgumentException("Unknown VOTable tag code [" + tagCode + "]");
		}
	}
}
