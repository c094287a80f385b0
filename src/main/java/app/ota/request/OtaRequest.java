/*
 * Template for one POST exchange with the update server. execute either parses a locally cached
 * response or sends getRequestContent() over HttpConnection, then passes the outcome to
 * handleResult. Subclasses supply the body, the parsing and the result type, and isEncrypted
 * switches on the cache reads. retryCount goes to handleResult and is raised to 3 after a failed
 * parse.
 */
package app.ota.request;

import android.text.TextUtils;

import proto.ServerConfig;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;

import proto.HttpConnection;
import proto.HttpRequest;

import java.net.HttpURLConnection;

import ota.util.OtaUtils;

public abstract class OtaRequest<T> {
    public final String url;
    public final String cacheKey;

    /**
     * Network failures report this default. A parse failure raises it to 3 for the rest of the
     * object's life.
     */
    public int retryCount = 2;

    public OtaRequest(String cacheKey, String url) {
        this.cacheKey = cacheKey;
        this.url = url;
    }

    public abstract boolean parseResponse(byte[] requestData, byte[] response);

    public abstract String getRequestContent();

    public abstract T handleResult(OtaCommand.TaskState taskState, boolean status, int retryCount, String message);

    public T execute(String baseUrl, OtaCommand.TaskState taskState) {
        boolean status;
        HttpConnection connection;
        String message = "no response";
        String error = "";
        byte[] cachedData, requestData, responseData = new byte[0];
        status = false;
        // Only encrypted requests check the cache first, and a non-empty hit skips the network
        // entirely.
        if (isEncrypted()) {
            responseData = OtaUtils.getCachedTasks(cacheKey, url, true);
        }
        if (responseData.length > 0) {
            // Cached bytes are passed as the second argument with null first, the reverse of the
            // network path below.
            status = parseResponse(null, responseData);
            if (!status) {
                retryCount = 3;
            } else {
                // On success the message becomes the empty error text instead of "no response".
                message = error;
            }
        } else {
            int responseCode;
            connection = null;
            boolean responseOk = false;
            requestData = null;
            try {
                connection = HttpConnection.create(baseUrl, "");
                String host;
                // A configured overrideHost is sent as the Host header while the connection still
                // targets baseUrl.
                if (!TextUtils.isEmpty(host = ServerConfig.overrideHost)) {
                    connection.headers.put("Host", host);
                }
                connection.connectTimeout = 10000;
                connection.readTimeout = 6000;
                String payload = getRequestContent();
                LogUtils.debugPrint("request payload:%s", payload);
                connection.body = payload;
                responseCode = connection.execute(2, "POST");
                responseOk = responseCode == HttpURLConnection.HTTP_OK;
                if (!responseOk) {
                    error = "response code:" + responseCode;
                }
                if (responseOk) {
                    // The body is read only for HTTP 200. Any other code becomes an error such as
                    // "response code:404".
                    requestData = ((HttpRequest) connection.transport).responseBytes;
                }
            } catch (Exception e) {
                LogUtils.w("[%s]RequestException:%s", url, e.toString());
                LogUtils.e(e);
                error = e.getMessage();
            } finally {
                // The connection is closed before parsing, which works only on the responseBytes
                // already read.
                if (connection != null) connection.close();
            }
            if (!responseOk) {
                message = error;
                // Network failure returns early with status false and the current retryCount. The
                // message is the error text, or null when the exception carried no message.
                return handleResult(taskState, status, retryCount, message);
            }
            try {
                cachedData = new byte[0];
                if (isEncrypted()) {
                    cachedData = OtaUtils.getCachedTasks(cacheKey, url, false);
                }
                // The network body goes first, and encrypted requests add a fresh cache read as
                // the second argument.
                status = parseResponse(requestData, cachedData);
                if (!status) {
                    retryCount = 3;
                } else {
                    message = error;
                }
            } catch (Exception e) {
                // An exception while parsing leaves status false, retryCount unchanged and the
                // message "no response".
                LogUtils.w("ParseException:%s", e.toString());
            }
        }
        return handleResult(taskState, status, retryCount, message);
    }

    public boolean isEncrypted() {
        return false;
    }
}
