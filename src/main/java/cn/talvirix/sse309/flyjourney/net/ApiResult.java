/*
 * Parses a server reply into a JSONObject and pulls out the result code and description that every
 * reply shares. Subclasses then read the content entry when the code equals SUCCESS_CODE. The
 * parsed object is logged on construction.
 */
package cn.talvirix.sse309.flyjourney.net;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当没有特别要求的时候，返回的Json结果中为JSONObject的情况使用该类
 *
 */
public class ApiResult {
	/** 请求成功的结果代码 */
	public static final int SUCCESS_CODE = 1;

	/** 从结果中提取结果代码的Key */
	public static final String RESULT_KEY = "result";

	/** 从结果中提取结果描述的Key */
	public static final String RESULT_DESP_KEY = "resultDesp";

	/** 从结果中提取结果内容的Key */
	public static final String CONTENT_KEY = "content";

	/** Json对象即将从网络请求返回的数据构造该对象 */
	protected JSONObject json;

	/** 请求结果代码 */
	protected int resultCode;

	/** 请求结果描述 */
	protected String resultDescription;

	public ApiResult(String jsonString) throws JSONException {
		// Every U+FEFF character is removed before parsing, including a leading byte-order mark.
		jsonString = jsonString.replace("\uFEFF","");
		this.json = new JSONObject(jsonString);
		Log.i("result", this.json.toString());
		// A missing or non-numeric result reads as 0 and a missing description as an empty string,
		// so a malformed reply looks like a failure instead of throwing.
		this.resultCode = json.optInt(RESULT_KEY);
		this.resultDescription = json.optString(RESULT_DESP_KEY);
	}

	public boolean hasContent() throws JSONException {
		// False when content is absent or an empty string; a nested object or array converts to
		// non-empty text, so it counts as content.
		return !json.optString(CONTENT_KEY).equals("");
	}

	/**
	 * @return Json result retrieved by network
	 */
	public JSONObject getJson() {
		return json;
	}

	/**
	 * Sets Json result retrieved by network
	 *
	 * @param json Json result
	 */
	public void setJson(JSONObject json) {
		this.json = json;
	}

	/**
	 * @return the result code, 1 - succeeded
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * @param resultCode result code int value, 1 (succeeded) as defined in ApiResult
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * @return the result description
	 */
	public String getResultDescription() {
		return resultDescription;
	}

	/**
	 * @param resultDescription the resultDescription to set
	 */
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}
}
