/*
 * Holds one HTTP exchange: the parsed URL, the outgoing timeouts (20 seconds by default), headers
 * and body bytes, and the connection, stream, response bytes or text and content length that
 * HttpConnection fills in.
 */
package proto;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import proto.HttpTransport;

public class HttpRequest implements HttpTransport {

    public final URL url;
    public HttpURLConnection connection;

    public InputStream inputStream; //响应流
    public byte[] body; //请求参数数据

    public byte[] responseBytes; //响应数据
    public String responseText; //响应字符串（读超时与错误异常的不会响应字符串）
    public long contentLength = 0; // 响应返回内容大小

    //读超时时间(毫秒)
    public int readTimeout = 20 * 1000;
    //连接超时时间(毫秒)
    public int connectTimeout = 20 * 1000;

    public final Map<String, String> headers = new HashMap<>();

    public HttpRequest(String url) throws MalformedURLException {

        this.url = new URL(url);
    }
}
