/*
 * Offers plain blocking GET and form POST helpers, plus thread-backed async wrappers that deliver
 * the reply text to a StringCallback. Both helpers use a five-second connect and read timeout.
 * They catch every exception themselves and signal failure only through the returned value: null
 * from get and an empty string from post. They are separate from the ApiRequest tasks and take
 * ready-made URLs and bodies.
 */
package cn.talvirix.sse309.flyjourney.net;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Called once per request from the worker thread, with either the raw body or the failure
     * value.
     */
    public interface StringCallback {
        void onResult(String value);
    }

    /**
     * Applies to both connecting and reading, so a stalled server fails a call after about five
     * seconds per phase.
     */
    private static final int TIMEOUT_MS = 5000;

    public static void getAsync(String url, StringCallback callback) {
        new HttpGetThread(url, callback).start();
    }

    /**
     * Starts the thread and returns at once; the data string is sent as is, so it must already be
     * form-encoded.
     */
    public static void postAsync(String url, String data, StringCallback callback) throws Exception {
        new HttpPostThread(url, data, callback).start();
    }

    public static String get(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        String jsonResult = null;
        ByteArrayOutputStream baos = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 读取超时 -- 毫秒
            conn.setReadTimeout(TIMEOUT_MS);
            // 超时 -- 毫秒
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            // Only status 200 is read. Any other status, including other 2xx codes, is turned into
            // an exception that the catch below prints, which leaves the result null.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {

                // 读取数据
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = -1;
                // The whole body is buffered in memory before conversion; the 128-byte buffer only
                // sets the read chunk size.
                byte[] buf = new byte[128];

                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();

                // Decodes with the platform default charset, not one declared by the response.
                jsonResult = baos.toString();

            } else {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing one stream still lets the other
            // stream close and the connection disconnect.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException e) {
            }
            if (conn != null)
                conn.disconnect();
        }

        return jsonResult;
    }

    /**
     * 向指定URL发送POST方法的请求
     *
     * @param url   发送请求的URL
     * @param param 请求参数
     * @return 所代表远程资源的响应结果
     */
    public static String post(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setConnectTimeout(TIMEOUT_MS);
            // A null or blank param sends no body at all; the output stream is opened only when
            // there is data.
            if (param != null && !param.trim().equals("")) {
                out = new PrintWriter(conn.getOutputStream());
                // 发送请求参数
                out.print(param);
                // flush输出流的缓冲
                out.flush();
            }
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips line breaks, so a multi-line reply comes back joined into one
                // line; the reader uses the platform default charset.
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
