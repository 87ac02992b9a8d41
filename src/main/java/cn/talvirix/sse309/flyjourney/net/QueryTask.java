/*
 * Performs one ApiRequest as an HTTP GET on the AsyncTask worker thread, with all listed
 * parameters encoded into the URL by getFullUrl. The UTF-8 reply is parsed by the request's
 * parseResponse and delivered to the callback on the UI thread, or null on any failure.
 */
package cn.talvirix.sse309.flyjourney.net;

import android.os.AsyncTask;
import android.util.Log;

import cn.talvirix.sse309.flyjourney.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * 运营网络请求的异步Task
 *
 * @param <T> 结果数据包装结构
 */
public class QueryTask<T extends ApiResult> extends
        AsyncTask<ApiRequest, Void, T> {
    /** Tag for {@link Log} */
    public static final String TAG = "QueryTask";

    /******************************************************/
    /******************************************************/
    /**************** Query Callback **********************/
    /******************************************************/
    /******************************************************/
    public interface QueryCallback<T extends ApiResult> {
        /**
         * 请求结束后调用的函数
         * @param result 请求结果，可适配各种请求类型返回结果
         */
        public void onResult(T result);
    }

    /** 向用户返回结果的回调函数 */
    private QueryCallback<T> callback = null;
    /** 请求后是否有接收到结果 */
    private boolean succeeded = false;

    private InputStream inputStream = null;
    private HttpURLConnection connection = null;
    private ApiRequest request;

    @Override
    protected void onCancelled() {
    }

    public QueryTask(QueryCallback<T> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected T doInBackground(ApiRequest... requests) {
        String line = null;
        // Only the first request passed to execute is used.
        request = requests[0];

        String url = null;
        try {
            // Building the URL checks the required names, so a missing required parameter ends the
            // task here with a null result before any connection is made.
            url = request.getFullUrl();
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            // getResponseCode performs the request, so the status is logged before the body is
            // read; a status of 400 or above then makes getInputStream throw IOException.
            Log.d(TAG, "Http Response Code: " + connection.getResponseCode());
            inputStream = connection.getInputStream();
            line = NetworkUtil.readLines(new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8")));
            
            System.out.println("JsonResult: " + line);
            // Only MissingParamException and IOException are caught here; other runtime exceptions
            // propagate out of doInBackground.
            succeeded = true;
        } catch (MissingParamException mpe) {
            mpe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }catch (IOException e) {
                }
            }
        }

        T p = null;
        if (succeeded) {
            try {
                // The cast is unchecked, as in PostQueryTask, so a mismatched result type fails
                // only where the callback uses T; a JSONException leaves the result null.
                p = (T) request.parseResponse(line);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return p;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // Called on the UI thread unless the task was cancelled; the result is null whenever the
        // request, the read or the parse failed.
        if (callback != null) callback.onResult(result);
    }
}
