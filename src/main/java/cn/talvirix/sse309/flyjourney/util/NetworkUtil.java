/*
 * Fetches text over HTTP and converts streams and readers into bytes or UTF-8 strings. httpGet
 * opens a GET connection, hands the response stream to readStreamToString and closes the stream
 * afterwards; readStreamBytes does the actual reading and can stop early when a given AsyncTask is
 * cancelled. Network availability is answered by the NetworkMonitor singleton.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.os.AsyncTask;
import android.util.Log;

import cn.talvirix.sse309.flyjourney.appconfig.NetworkMonitor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 管理网络连接工具类
 *
 */
public class NetworkUtil {
    public final static String ENCODING = "utf-8";
    public static final int BUFFER_SIZE = 4096;
    private final static String TAG = "NetworkUtil";
    /**
     * Determines whether the network status is available
     * @return true: if the network status is available; otherwise false.
     */
    public static Boolean isNetworkAvailable() {
        return NetworkMonitor.getInstance().isNetworkAvailable();
    }

    public static String httpGet(String url) throws IOException {
        InputStream is = null;
        try {
            System.out.println("Url: "+url);
            URL address = new URL(url);
            // IOException from an invalid URL, the connection or a failed read propagates to the
            // caller; HttpURLConnection's getInputStream also throws for error status codes.
            HttpURLConnection conn = (HttpURLConnection) address.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            Log.d(TAG, "The response is: " + conn.getResponseCode());
            is = conn.getInputStream();
            return NetworkUtil.readStreamToString(is,null);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
    //将输入流转化为字符串
    public static String readStreamToString(InputStream inputStream, AsyncTask task) throws IOException {
        byte[] data = readStreamBytes(inputStream, task);
        // Null means the read was cancelled partway, so it is passed through rather than decoded.
        return data == null ? null : new String(data, "utf-8");
    }
    public static String streamToString(InputStream is) throws IOException{
        byte[] data = readStreamBytes(is, null);
        // With no task the read always runs to the end of the stream, so data is never null here.
        return new String(data, "utf-8");
    }
    //将输入流转化为二进制字节数组
    public static byte[] readStreamBytes(InputStream inputStream, AsyncTask task) throws IOException {

        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        int len=0;
       byte[] buffer=null;
        // Reads one byte per call; the cancel check runs before each byte is stored, and on
        // cancellation buffer is still null, so null is returned and the bytes read so far are
        // dropped.
        while((len=inputStream.read())!=-1) {
            if(task!=null&&task.isCancelled()) {
                return buffer;
            }
            baos.write(len);
        }
        buffer = baos.toByteArray();
        return buffer;
    }
    //将BufferedReader转换成String串
    public static String readLines(BufferedReader in) {
        // Lines are joined without separators, e.g. "a\nb" becomes "ab"; a null reader or an
        // IOException yields null.
        String res = null;
        if (in != null) {
            String line;
            StringBuffer sb = new StringBuffer();
            try {
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
