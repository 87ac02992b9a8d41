/*
 * Parses a balance reply and, only when the result code is 1 and content is present, writes the
 * balance into the shared UserSession singleton. The response keeps no balance of its own, so the
 * value is reachable only through UserSession.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class BalanceResponse extends ObjectResult {
    private static final String BALANCE_KEY = "balance";
    private static final String POINT_KEY = "point";
    private static final String AWARDING_PASSWORD_KEY = "awardingPassword";
    private JSONObject content;
    private UserSession userSession;

    public BalanceResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.resultCode) {
            content = this.getContent();
            if (content != null){
                userSession = UserSession.getInstance();
                // A missing balance key stores 0.0, which overwrites whatever balance the session
                // held before.
                userSession.setBalance(content.optDouble(BALANCE_KEY, 0));

            }
        }
    }
}
