package esac.archive.absi.interfaces.common.transferobjects.controls;

import java.util.Date;

/**
 * Stand-in for the archive framework's access log transfer object (the framework is not served by
 * any registry): who retrieved what, from where and when.
 */
public class AccessLogTO {

	private final String userName;
	private String internetSite;
	private final String retrieval;
	private final Date accessDate;

	public AccessLogTO(UserTO user, String retrieval, Date accessDate) {
		this.userName = user.getUserName();
		this.internetSite = user.getInternetSite();
		this.retrieval = retrieval;
		this.accessDate = accessDate;
	}

	public String getUserName() {
		return userName;
	}

	public String getInternetSite() {
		return internetSite;
	}

	public void setInternetSite(String internetSite) {
		this.internetSite = internetSite;
	}

	public String getRetrieval() {
		return retrieval;
	}

	public Date getAccessDate() {
		return accessDate;
	}

	@Override
	public String toString() {
		return "AccessLogTO [" + userName + ", " + internetSite + ", " + retrieval + ", " + accessDate + "]";
	}
}
