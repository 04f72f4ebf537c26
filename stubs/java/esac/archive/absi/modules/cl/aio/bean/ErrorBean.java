package esac.archive.absi.modules.cl.aio.bean;

/**
 * Stand-in for the archive framework's error bean (the framework is not served by any registry):
 * an HTTP status code and its message.
 */
public class ErrorBean {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
