/*
 * Adds nothing to ObjectResult; it is the concrete result that ApiRequest.parseResponseIfNotEmpty
 * builds for any non-empty reply, which gives callers the parsed content object.
 */
package cn.talvirix.sse309.flyjourney.net;

import org.json.JSONException;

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
 * 该类继承于{@link ObjectResult}，直接使用返回结果中
 * 的content对象<br/><br/>
 */
public class PlainObjectResult extends ObjectResult {

    public PlainObjectResult(String jsonString) throws JSONException {
        super(jsonString);
    }
}
