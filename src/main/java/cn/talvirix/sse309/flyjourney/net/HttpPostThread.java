/*
 * Runs one blocking HttpUtil.post with a form-encoded body on its own thread and passes the reply
 * text to the callback from that thread.
 */
package cn.talvirix.sse309.flyjourney.net;

final class HttpPostThread extends Thread {
    final String url;
    final String params;
    final HttpUtil.StringCallback callback;

    HttpPostThread(String url, String params, HttpUtil.StringCallback callback) {
        super();
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // post returns an empty string rather than null on failure, so in that case the
            // callback receives an empty string.
            String result = HttpUtil.post(url, params);
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
