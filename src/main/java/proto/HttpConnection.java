/*
 * Sends one HTTP request through an HttpRequest transport, following redirects by hand, and stores
 * the response there. Callers set body, timeouts and headers on the HttpConnection and then call
 * execute. doExecute copies those settings into the transport, opens connections until a status
 * other than a redirect arrives, reads the body as bytes or UTF-8 text depending on type, and
 * records the content length. close afterwards releases the stream and connection the transport
 * holds.
 */
package proto;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.loglib.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import proto.HttpTransport;
import proto.HttpRequest;

public final class HttpConnection {

    //请求的url
    public final String url;

    /**
     * Always an HttpRequest here; doExecute and close cast it without checking, so any other
     * HttpTransport would throw ClassCastException.
     */
    public HttpTransport transport;

    //正文数据
    public String body;
    //读超时时间
    public int readTimeout = -1;
    //连接超时时间
    public int connectTimeout = -1;

    /**
     * Copied into the transport's headers on each doExecute, where entries with an empty key or
     * value are dropped.
     */
    public final Map<String, String> headers = new HashMap<>();

    public HttpConnection(String url) throws MalformedURLException {

        this.url = url;
        transport = new HttpRequest(url);
    }

    public static HttpConnection create(String url, String sdkVer) throws MalformedURLException {

        HttpConnection conn = new HttpConnection(url);
        // The sdk_ver header is added only for a non-empty sdkVer, so a null one sends none.
        if (!TextUtils.isEmpty(sdkVer)) {
            //增加version参数，标识sdk版本号
            conn.headers.put("sdk_ver", sdkVer);
        }

        return conn;
    }

    //打开连接
    public int execute(int type, String method) throws IOException {

        return doExecute(transport, type, method);
    }

    //执行操作，并返回响应码；type为2时读取字节，为1时读取字符串
    public final int doExecute(HttpTransport transport, int type, String method) throws IOException {

        // Only positive values override the transport's 20-second defaults, so the initial -1
        // values leave them in place.
        if (readTimeout > 0) {
            ((HttpRequest) transport).readTimeout = readTimeout;
        }
        if (connectTimeout > 0) {
            ((HttpRequest) transport).connectTimeout = connectTimeout;
        }

        // A null or empty body adds no payload here; the transport's body stays as it was.
        if (!TextUtils.isEmpty(body)) {
            try {
                ((HttpRequest) transport).body = body.getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 设置http请求头
        for (String key : headers.keySet()) {
            String value = headers.get(key);

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                ((HttpRequest) transport).headers.put(key, value);
            }
        }

        int httpCode = 0;
        HttpURLConnection urlConn;
        URL httpUrl;

        httpUrl = ((HttpRequest) transport).url;
        int retry = 0;
        while (true) {
            // Caps the connection count at five: attempts run with retry 0 to 4, and a fifth
            // redirect finds retry 5 and returns 0.
            if (retry++ >= 5) {
                //重定向次数过多
                return 0;
            }

            urlConn = (HttpURLConnection) httpUrl.openConnection();
            ((HttpRequest) transport).connection = urlConn;
            urlConn.setReadTimeout(((HttpRequest) transport).readTimeout);
            urlConn.setConnectTimeout(((HttpRequest) transport).connectTimeout);
            urlConn.setRequestMethod(method);
            // Redirects are handled in this loop, so every hop reapplies the method, headers and
            // body and counts toward the cap.
            urlConn.setInstanceFollowRedirects(false);
            for (Map.Entry<String, String> entry : ((HttpRequest) transport).headers.entrySet()) {
                //设置request headers
                urlConn.setRequestProperty(entry.getKey(), entry.getValue());
            }

            if (((HttpRequest) transport).body != null) {
                if (!urlConn.getDoOutput()) {
                    // Output must be enabled before getOutputStream, and the body is written
                    // before the status is read.
                    urlConn.setDoOutput(true);
                }
                OutputStream os = urlConn.getOutputStream();
                os.write(((HttpRequest) transport).body);
                os.close();
            }

            httpCode = urlConn.getResponseCode();
            LogUtils.i("httpCode=%d, redirect=%d", httpCode, retry);
            if (httpCode == HttpURLConnection.HTTP_MOVED_PERM
                    || httpCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || httpCode == HttpURLConnection.HTTP_SEE_OTHER
                    || httpCode == 307) { //重定向
                String location = urlConn.getHeaderField("Location");
                //以当前url为基准解析location
                httpUrl = new URL(httpUrl, location);
                LogUtils.d("location=%s", location);
                urlConn.disconnect();
            } else {
                break;
            }
        }

        // The stream is kept on the transport so close can release it later.
        try {
            ((HttpRequest) transport).connection = urlConn;
            ((HttpRequest) transport).inputStream = urlConn.getInputStream();
            if (type == 2) { //解析为字节流返回
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffers = new byte[4096];
                int len;
                // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                while ((len = ((HttpRequest) transport).inputStream.read(buffers)) != -1) {
                    bos.write(buffers, 0, len);
                }
                bos.close();
                ((HttpRequest) transport).responseBytes = bos.toByteArray();
            } else if (type == 1) { //解析为字符串
                String text;
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffers = new byte[4096];
                    int len;
                    while ((len = ((HttpRequest) transport).inputStream.read(buffers)) != -1) {
                        bos.write(buffers, 0, len);
                    }
                    text = bos.toString("UTF-8");
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    text = "";
                }
                ((HttpRequest) transport).responseText = text;
            }
        } catch (Exception e) {
            // If getInputStream throws, as HttpURLConnection does for error statuses, the error
            // stream is closed and the status code is still returned. A byte body that fails under
            // a status below 400 rethrows instead.
            e.printStackTrace();
            InputStream is = urlConn.getErrorStream();
            if (is != null) {
                is.close();
            }
            if (type == 2 && httpCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                throw e;
            }
        }

        // The long getter exists only from Android N; the int getter used below it returns -1 for
        // an unknown length or one beyond int range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android N以上版本
            ((HttpRequest) transport).contentLength = urlConn.getContentLengthLong();
        } else {
            //Android N以下版本
            ((HttpRequest) transport).contentLength = urlConn.getContentLength();
        }

        // Returns the last status received; 0 signals that the redirect cap was hit.
        return httpCode;
    }

    public void close() {

        // A failure closing the stream is printed and ignored so that disconnect still runs; both
        // steps are skipped when nothing was opened.
        try {
            if (((HttpRequest) transport).inputStream != null) {
                ((HttpRequest) transport).inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (((HttpRequest) transport).connection != null) {
            ((HttpRequest) transport).connection.disconnect();
        }
    }

}
