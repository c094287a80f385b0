/*
 * Static helpers: one appends query parameters to a URL, one maps exceptions to ErrorResult codes,
 * and one checks connectivity. BaseNetRequest uses the last two.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.baidu.duer.net.result.ErrorResult;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

public class NetUtils {

    public static String appendParams(String url, Map<String, String> params) {

        StringBuilder sb = new StringBuilder();
        if (!url.contains("?")) {
            // The joiner depends on whether the URL already has a query: "?" if not, "&" if so.
            sb.append(url + "?");
        } else {
            sb.append(url + "&");
        }
        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();

            for (String key : keys) {
                // Keys and values are URI-encoded and each pair ends with "&".
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    /**
     * 将Exception转成对应的ErrorResult类型result
     *
     * @param e 网络IO异常
     * @return
     */
    public static ErrorResult toErrorResult(Exception e) {
        // Order matters: ConnectException is a SocketException and SocketTimeoutException is an
        // IOException, so the narrower types must be tested before the broader ones.
        if (e instanceof UnknownHostException
                || e instanceof ConnectException
                ) {

            return ErrorResult.TYPE_HTTP_ERROR;

        } else if (e instanceof TimeoutException
                || e instanceof SocketTimeoutException
                ) {

            return ErrorResult.TYPE_OUTOFTIME;

        } else if (e instanceof SocketException) {
            return ErrorResult.TYPE_SOCKET;

        } else if (e instanceof IOException) {
            return ErrorResult.TYPE_IO;

        } else if (e instanceof RuntimeException) {

            return ErrorResult.TYPE_RUN;
        }
        // Checked exceptions that are not IOException end up here.
        return ErrorResult.TYPE_OTHER_EXCEPTION;
    }

    /**
     * 网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means false.
        if (connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }
}
