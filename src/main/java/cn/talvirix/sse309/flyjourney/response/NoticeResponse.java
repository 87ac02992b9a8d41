/*
 * Handles a notice reply through ApiResult alone, because the branch taken on result code 1 is
 * empty.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiResult;

public class NoticeResponse extends ApiResult {

    public NoticeResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == resultCode) {


        }
    }
}
