/*
 * Static helpers for HTTP calls. appendParams builds a GET query string from a map,
 * getErrorCodeAndMsg maps a caught exception to an ErrorResult, and isNetworkAvailable asks
 * ConnectivityManager whether an active network is usable. The three are independent and share no
 * state.
 */
package com.baidu.dueros.libdlp.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class NetUtil {
    /**
     * 拼接get请求，赋值URL参数(url_path?key=value)
     */
    public static String appendParams(String url, Map<String, String> params){
        StringBuilder sbBuilder = new StringBuilder();
        // A url that already has a query gets its pairs joined with & instead of starting a new
        // query with ?. The url must not be null.
        if(!url.contains("?")){
            sbBuilder.append(url+"?");
        }else{
            sbBuilder.append(url+"&");
        }
        if(params!=null && !params.isEmpty()){
            // Keys and values are percent-encoded as UTF-8. Their order follows the map's iteration
            // order.
            for (String key : params.keySet()) {
                sbBuilder.append(Uri.encode(key));
                sbBuilder.append("=");
                sbBuilder.append(Uri.encode(params.get(key)));
                sbBuilder.append("&");
            }
        }
        sbBuilder.deleteCharAt(sbBuilder.length()-1);
        return sbBuilder.toString();
    }
    /**
     * 网络请求异常，需要根据异常的类型返回相应的错误
     */
    public static ErrorResult getErrorCodeAndMsg(Exception e) {
        // The order of the checks matters. ConnectException is a SocketException and
        // SocketTimeoutException is an IOException, so testing the broader types first would hide
        // the narrower results.
        if (e instanceof UnknownHostException
                || e instanceof ConnectException) {
            return ErrorResult.TYPE_HTTP_ERROR;
        } else if (e instanceof TimeoutException
                || e instanceof SocketTimeoutException) {
            return ErrorResult.TYPE_OUTOFTIME;
        } else if (e instanceof SocketException){
            return ErrorResult.TYPE_SOCKET;
        }else if (e instanceof IOException) {
            return ErrorResult.TYPE_IO;
        }else if (e instanceof RuntimeException){
            return ErrorResult.TYPE_RUN;
        }
        else {
            return ErrorResult.TYPE_OTHER_EXCEPTION;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is false.
        if (connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }
}
