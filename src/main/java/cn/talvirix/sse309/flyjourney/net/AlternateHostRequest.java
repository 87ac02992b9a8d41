/*
 * Requests of this kind send their query-less URL to a separate fixed host, while the inherited
 * getFullUrl still uses the shared ApiRequest host.
 */
package cn.talvirix.sse309.flyjourney.net;

import java.io.UnsupportedEncodingException;

public abstract class AlternateHostRequest extends ApiRequest {

    private static String alternateHost = "203.0.113.20";

    public AlternateHostRequest() {
        super();
    }

    @Override
    public String getUrlNoQuery() throws MissingParamException, UnsupportedEncodingException {
        String url = PROTOCOL + "://" + alternateHost + ":" + PORT + getPath();
        return url;
    }

}
