/*
 * Signals that a required parameter had no value when a request URL was built, and carries the
 * parameter and request names for the message.
 */
package cn.talvirix.sse309.flyjourney.net;

/**
 * 当请求中的必需参数缺失时，抛出该异常
 *
 */
public class MissingParamException extends Exception {
	private static final long serialVersionUID = 4021079757276906723L;
	private static final String MESSAGE_FORMAT = "Missing Required Parameter %s for %s"; 
	private String paramName;
	private String requestName;
	
	public MissingParamException(final String paramName, final String requestName) {
		// The message is fixed at construction; for parameter "id" in request "X" it reads
		// "Missing Required Parameter id for X", and the setters below do not change it.
		super(String.format(MESSAGE_FORMAT, paramName, requestName));
		this.paramName = paramName;
		this.requestName = requestName;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(final String paramName) {
		this.paramName = paramName;
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(final String requestName) {
		this.requestName = requestName;
	}

}
