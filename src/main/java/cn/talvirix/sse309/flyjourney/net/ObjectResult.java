/*
 * Extends the common reply parsing by keeping the content entry as a JSONObject for subclasses and
 * callers.
 */
package cn.talvirix.sse309.flyjourney.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类响应的服务器网络请求结果Json格式如下:<br/><br/>
 * <pre>
 * {
 *     "result": 1,
 *     "resultDesp": "Operation Succeeded",
 *     "content": {
 *          // 这里写某Content对象的Json Object
 *          Content_Object: {
 *          }
 *     }
 * }
 * </pre>
 *
 * 该类继承于{@link ApiResult}，直接使用返回结果中
 * 的content对象<br/><br/>
 */
public class ObjectResult extends ApiResult {
    protected JSONObject content;

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public ObjectResult(String jsonString) throws JSONException {
        super(jsonString);

        // 直接跳转为content对象
        if (this.resultCode == ApiResult.SUCCESS_CODE) {
            if (hasContent()) {
                setContent(getJson().optJSONObject(CONTENT_KEY));
            }
        }
    }
}
