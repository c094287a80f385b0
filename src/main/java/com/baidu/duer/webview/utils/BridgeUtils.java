package com.baidu.duer.webview.utils;

import android.content.Context;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * URL and script helpers of the page bridge. The page answers through "yy://return/<function>/<data>".
 */
public class BridgeUtils {
    private static final String RETURN_DATA = "yy://return/";
    private static final String FETCH_QUEUE = "yy://return/_fetchQueue/";
    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";
    private static final String SPLIT_MARK = "/";
    private static final String PREFS = "bridge_webview";

    public static String getFunctionName(String url) {
        String temp = url.replace(RETURN_DATA, "");
        String[] parts = temp.split(SPLIT_MARK);
        if (parts.length >= 1) {
            return parts[0];
        }
        return null;
    }

    public static String getDataFromUrl(String url) {
        if (url.startsWith(FETCH_QUEUE)) {
            return url.replace(FETCH_QUEUE, "");
        }
        String temp = url.replace(RETURN_DATA, "");
        int index = temp.indexOf(SPLIT_MARK);
        if (index >= 0) {
            return temp.substring(index + 1);
        }
        return null;
    }

    /**
     * The key a callback of a "javascript:WebViewJavascriptBridge.<function>(...);" call is kept under.
     */
    public static String getCallbackKey(String url) {
        return url.replace(JS_PREFIX, "").replaceAll("\\(.*\\);", "");
    }

    public static void evaluateJavascript(WebView view, String url) {
        String script = url.startsWith("javascript:") ? url.substring("javascript:".length()) : url;
        view.evaluateJavascript(script, null);
    }

    /**
     * Runs the bridge script kept in the app's assets under the given name in the page.
     */
    public static void injectScript(WebView view, String assetName) {
        try (InputStream in = view.getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            evaluateJavascript(view, out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.t("BridgeUtils").d("injectScript " + assetName + ": " + e);
        }
    }

    /**
     * Whether the page (rather than a full-screen custom view) is shown.
     */
    public static void saveLoadState(Context context, boolean loaded) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("load_state", loaded).apply();
    }
}
