package esac.archive.absi.interfaces.common.transferobjects.controls;

/**
 * Stand-in for the archive framework's query log transfer object (the framework is not served by
 * any registry).
 */
public class QueryLogTO {

	private String internetSite;

	public void setInternetSite(String internetSite) {
		this.internetSite = internetSite;
	}
}
