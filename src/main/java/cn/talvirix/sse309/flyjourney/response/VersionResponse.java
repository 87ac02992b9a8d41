/*
 * Extracts the android_version string from the reply content when the result code is 1, and
 * otherwise getAndroidVersion returns null. A missing key gives an empty string rather than null.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class VersionResponse extends ObjectResult {

    private static final String ANDROID_VERSION_KEY = "android_version";
    private JSONObject content;
    private String androidVersion ;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public VersionResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == resultCode) {
            content = getContent();
            androidVersion = content.optString(ANDROID_VERSION_KEY);
        }
    }
}
