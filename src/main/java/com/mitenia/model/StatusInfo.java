package com.mitenia.model;

/**
 * 表情：图片资源id、表情代码和资源名。
 */
public class StatusInfo {

	private int status; // drawable id
	private String message; // 表情代码
	private String reason; // drawable 名称

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
