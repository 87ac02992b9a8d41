/*
 * Sends one ApiRequest as a multipart/form-data POST on the AsyncTask worker thread and hands the
 * parsed result to a callback on the UI thread. doInBackground takes the request's maps and opens
 * the connection. It then writes, in this order, the text parameters, the keyed files, the
 * attachments under the interface name and finally the closing boundary. The reply is read as
 * UTF-8, parsed by the request's own parseResponse and returned; any failure leaves the result
 * null. Each instance keeps the connection and streams in fields and, as an AsyncTask, serves a
 * single execution.
 */
package cn.talvirix.sse309.flyjourney.net;

import android.os.AsyncTask;

import cn.talvirix.sse309.flyjourney.appconfig.AppData;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.NetworkUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 使用Post方式提交的异步Query
 *
 */
public class PostQueryTask<T extends ApiResult> extends AsyncTask<ApiRequest, Void, T> {

    /** Tag for {@link Logger} */
    public static final String TAG = "PostQueryTask";

    /**
     * 请求结束后调用的函数，用于返回请求的结果
     */
    public interface PostCallback<T extends ApiResult> {

        /**
         * 请求结束后调用的函数
         *
         * @param result 执行请求后的返回结果
         */
        public void onResult(T result);
    }

    private ApiRequest request;
    private IdentityHashMap<String, String> requiredParams;
    private IdentityHashMap<String, String> optionalParams;
    private Map<String, File> files;
    private List<File> attachments;

    private URL url;
    private DataOutputStream dataOutput;

    /** 向用户返回结果的回调函数 */
    private PostCallback<T> callback = null;
    /** 请求后是否有接收到结果 */
    private boolean succeeded = false;

    private HttpURLConnection connection = null;

    /** 写入文本的数据 */
    private OutputStream outputStream = null;

    /**
     * Every part starts with two dashes plus this value, and the body ends with it followed by two
     * more dashes; it must match the value declared in the Content-Type header in
     * configureConnection.
     */
    String boundary = "--------*****";

    @Override
    protected void onCancelled() {
    }

    public PostQueryTask(PostCallback<T> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected T doInBackground(ApiRequest... requests) {
        String line = null;
        // Only the first request is used; any further arguments to execute are ignored.
        request = requests[0];
        requiredParams = request.getRequiredParams();
        optionalParams = request.getOptionalParams();
        files = request.getFiles();
        attachments = request.getAttachments();

        try {
            // The URL carries no query, so all parameters travel in the body regardless of the
            // subclass's name arrays, including the token added by the ApiRequest constructor.
            String url = request.getUrlNoQuery();
            this.url = new URL(url);

            Logger.info(TAG, "" + this.url);

            // Method and headers must be set before connect, because HttpURLConnection rejects
            // those changes once connected.
            configureConnection();

            // 一定要在请求对象创建后调用connect()才开始请求出发
            connection.connect();

            // 通过Output流向服务器发送Post数据
            outputStream = connection.getOutputStream();
            dataOutput = new DataOutputStream(outputStream);
            writeParams();

            // Files and attachments are optional, but the parameter parts and the trailer are
            // always written, so a request with neither still forms a complete multipart body.
            if (files.size() > 0) {
                writeFiles();
            }

            if (attachments.size() > 0) {
                writeAttachments();
            }

            writeTrailer();

            // Reading the input stream completes the exchange; a status of 400 or above makes it
            // throw IOException, and the task then returns null.
            line = NetworkUtil.readLines(new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8")));

            // Set only after the full reply has been read; every caught exception leaves it false,
            // so parsing is skipped.
            succeeded = true;
        } catch (MissingParamException mpe) {
            System.out.println("参数缺失：" + mpe.toString());
            mpe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    // Closed whether or not the exchange succeeded; a failure while closing is
                    // ignored.
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }

        T p = null;
        if (succeeded) {
            try {
                // The cast is unchecked, so a parseResponse result of another ApiResult type
                // surfaces as a ClassCastException only where the callback uses T; a JSONException
                // leaves the result null.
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
        // Runs on the UI thread after doInBackground unless the task was cancelled; the callback
        // gets null for any failure.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 对请求的Connection配置，只支持POST
     *
     * @throws Exception
     */
    private void configureConnection() throws Exception {
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // Thirty-second connect and read timeouts apply here, unlike the five seconds used in
        // HttpUtil.
        connection.setConnectTimeout(30000); //30s
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("contentType", "utf-8");
        // Declares the boundary that separates parts; writeParams, writeFiles, writeAttachments
        // and writeTrailer all write this same field.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * 向服务器写入参数
     *
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    private void writeParams() throws Exception {
        // All text parts are built in one buffer and written at once. Example: key "id" with value
        // "7" becomes "--" plus the boundary, then a form-data line with name="id", a blank line
        // and 7, each ending in CRLF. Every entry in both maps is sent, whether or not its name
        // appears in the request's name arrays.
        StringBuffer sb = new StringBuffer();

        // 处理必需参数
        for (Map.Entry<String, String> entry : requiredParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append("--" + boundary + "\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + key
                    + "\"\r\n");
            sb.append("\r\n");
            sb.append(value + "\r\n");
        }

        // 处理可选参数
        for (Map.Entry<String, String> entry : optionalParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append("--" + boundary + "\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            sb.append("\r\n");
            sb.append(value + "\r\n");
        }

        // getBytes encodes the parameter text with the platform default charset.
        dataOutput.write(sb.toString().getBytes());
    }

    /**
     * 向服务器写入文件
     *
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    private void writeFiles() throws Exception {
        // Each file becomes one part named by its map key, with the file's own name as the
        // filename and a generic binary type.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            String key = entry.getKey();
            File value = entry.getValue();

            // writeBytes keeps only the low byte of each char, so each header character is sent as
            // a single byte.
            dataOutput.writeBytes("--" + boundary + "\r\n");
            dataOutput.writeBytes("Content-Disposition: form-data; name=\"" + key
                    + "\"; filename=\"" + value.getName() + "\"\r\n");
            dataOutput.writeBytes("Content-Type: " + contentTypeOf(value)
                    + "\r\n");
            dataOutput.writeBytes("\r\n");
            dataOutput.write(readFileBytes(value));
            dataOutput.writeBytes("\r\n");
        }
    }

    /**
     * 以文件组名称为表单字段名写入附件
     *
     * @throws Exception
     */
    private void writeAttachments() throws Exception {
        // All attachments share the interface name as their field name, so the server receives
        // them as repeated parts under one key. Without a name, no attachments are written and a
        // toast is shown instead, while the rest of the body is still sent.
        if (request.getInterfaceName() != null) {
            for (File value : attachments) {
                String key = request.getInterfaceName();

                dataOutput.writeBytes("--" + boundary + "\r\n");
                dataOutput.writeBytes("Content-Disposition: form-data; name=\"" + key
                        + "\"; filename=\"" + value.getName() + "\"\r\n");
                dataOutput.writeBytes("Content-Type: " + contentTypeOf(value)
                        + "\r\n");
                dataOutput.writeBytes("\r\n");
                dataOutput.write(readFileBytes(value));
                dataOutput.writeBytes("\r\n");
            }
        } else {
            ToastUtil.showToast(AppData.getInstance(), "没有设置文件名称！！！");
        }
    }

    /**
     * 查找文件内容类型
     *
     * @param file 指定文件
     * @return 类型字符串，这里将文件类型全部设置成application/octet-stream
     * @throws Exception
     */
    private String contentTypeOf(File file) throws Exception {
        // The file argument is not inspected; every upload is labelled application/octet-stream.
        return "application/octet-stream";
    }

    /**
     * 返回指定文件的文件内容转为byte码的byte数组
     *
     * @param file 指定文件
     * @return 文件byte码数组
     * @throws Exception
     */
    private byte[] readFileBytes(File file) throws Exception {
        // Reads the entire file into memory before writing it, so upload size is bounded by
        // available heap; a read failure propagates and fails the whole task.
        FileInputStream fis = new FileInputStream(file);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = fis.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }

        fis.close();
        return bos.toByteArray();
    }

    /**
     * 数据发送完毕后写入结尾数据
     *
     * @throws Exception
     */
    private void writeTrailer() throws Exception {
        // The boundary with two trailing dashes marks the end of the multipart body.
        dataOutput.writeBytes("--" + boundary + "--\r\n");
        dataOutput.writeBytes("\r\n");
    }
}
