/*
 * Runs one blocking HttpUtil.get on its own thread and hands the body to the callback on that same
 * thread, never the UI thread.
 */
package cn.talvirix.sse309.flyjourney.net;

final class HttpGetThread extends Thread {
    final String url;
    final HttpUtil.StringCallback callback;

    HttpGetThread(String url, HttpUtil.StringCallback callback) {
        super();
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // get returns null for a failed request, and the callback then receives null;
            // exceptions thrown by the callback itself are printed and dropped.
            String result = HttpUtil.get(url);
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
