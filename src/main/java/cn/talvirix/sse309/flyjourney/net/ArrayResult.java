/*
 * Extends the common reply parsing by keeping the content entry as a JSONArray.
 */
package cn.talvirix.sse309.flyjourney.net;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Json结果为JSONArray对象的情况
 * @see ApiResult
 */
public class ArrayResult extends ApiResult {
	/**
	 * Json中content对应的JSONArray
	 */
	protected JSONArray contentArray;

	public ArrayResult(String jsonString) throws JSONException {
		super(jsonString);

		// The array is set only on success with non-empty content; otherwise, or when content is
		// not an array, getContentArray returns null.
		if (this.getResultCode() == ApiResult.SUCCESS_CODE) {
			if (hasContent()) {
				setContentArray(getJson().optJSONArray(CONTENT_KEY));
			}
		}
	}

	public JSONArray getContentArray() {
		return contentArray;
	}

	public void setContentArray(JSONArray contentArray) {
		this.contentArray = contentArray;
	}
}
