package esac.archive.absi.interfaces.common.transferobjects.controls;

/**
 * Stand-in for the archive framework's user transfer object (the framework is not served by any
 * registry): the user's name and the internet site the request comes from.
 */
public class UserTO {

	private final String userName;
	private String internetSite;

	public UserTO(String userName, String internetSite) {
		this.userName = userName;
		this.internetSite = internetSite;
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
}
