/*
 * Base class for API clients that funnels many GET and POST convenience overloads into four core
 * methods: async GET, async POST, sync GET and sync POST. Each core method adds the app_version
 * and operation_system fields to the parameter map and hands the request to NetClient. Requests
 * are tagged with the context's hash code when a context is given, and with the tag string
 * otherwise. Async results pass through a wrapper that turns a non-zero response status into an
 * error and reports status code 2 to a shared expiry callback. initialize must run first so
 * NetClient has its context and cookie store.
 */
package com.baidu.dueros.libopenapi;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.net.config.ParamType;
import com.baidu.duer.net.result.ResultCallbackAdapter;
import com.baidu.duer.net.result.ResultHolder;
import com.baidu.duer.net.result.ResultParser;
import com.baidu.dueros.common.utils.MobileUtils;
import com.zhy.http.okhttp.cookie.store.CookieStore;

import net.garrobex.NetClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public abstract class BaseApi {
    /**
     * Shared by every instance and set only by initialize. When it is null, code-2 statuses are
     * still reported as errors, but no expiry notice is sent.
     */
    public static IBdussExpiredCallback mBdussExpiredCallback;
    /**
     * 使用静态方法，初始化网络通信框架
     */
    public static void initialize(Context context,CookieStore cookieStore) {
        if(context instanceof IBdussExpiredCallback) {
            mBdussExpiredCallback = (IBdussExpiredCallback) context;
        }
        NetClient.getInstance().init(context, cookieStore);
        NetClient.getInstance().setDebug(true);
    }

    /**
     * Cancels requests by tag. An explicit tag only applies to requests sent with a null context,
     * because a non-null context replaces it.
     */
    public void cancelTask(String tag){
        NetClient.getInstance().cancelRequests(tag);
    }

    /**
     * Builds the same tag string the request builders use, the context hash code plus an empty
     * string. A context whose hash is 12345 cancels every request tagged "12345". A null context
     * is ignored.
     */
    public void cancelTask(Context context){
        if(context == null){
            return;
        }
        NetClient.getInstance().cancelRequests(context.hashCode()+"");
    }

    protected void requestGet(Context context, String url, Map<String, String> params,
                              ResultParser parser,
                              ResultCallbackAdapter callback) {
        // Asynchronous, uncached GET with no extra headers, tagged by the context.
        requestGet(context, url, params, parser, false,callback);
    }

    protected void requestGetWithHeader(Context context, String url, Map<String, String> params,
                                        Map<String, String> headers,
                                        ResultParser parser,
                                        ResultCallbackAdapter callback) {
        // Headers go through as given. Unlike the POST overloads that take headers, no
        // Content-Type is forced here.
        requestGetWithHeader(context, url, params, headers, parser, false, callback);

    }

    protected void requestPost(Context context, String url, Map<String, String> params,
                               ResultParser parser,
                               ResultCallbackAdapter callback) {

        // Form POST with null headers, so getHeaderMap is skipped and no media type is set.
        requestPost(context, null, 0,url, params, null, ParamType.form, parser, callback);

    }

    protected void requestPostWithStrParam(Context context, String url, Map<String, String> params, ResultParser parser, ResultCallbackAdapter callback) {
        // String-body POST without headers, so the media type stays null here too.
        requestPost(context, null, 0,url, params, null, ParamType.string, parser, callback);
    }


    protected void requestGet(Context context, String url, Map<String, String> params, ResultParser parser,
                              boolean isCache, ResultCallbackAdapter callback) {
        // isCache is handed to the core GET as its caching flag.
        requestGet(context, null, 0, url, params, null,parser, isCache, callback);
    }


    protected void requestGetWithHeader(Context context, String url, Map<String, String> params, Map<String, String> headers, ResultParser parser,
                                        boolean isCache, ResultCallbackAdapter callback) {
        // Same as the cached GET above, plus the caller's headers, passed unchanged.
        requestGet(context, null, 0, url, params, headers, parser, isCache, callback);
    }


    //-----------------------requestPost prepare----------------------------

    protected void requestPost(Context context, String url, Map<String, String> params, Map<String, String> headers,
                               ResultParser parser, ResultCallbackAdapter callback) {
        // getHeaderMap writes a JSON Content-Type into the caller's headers map, or into a new map
        // when it is null, even though the params are sent as a form. Any Content-Type the caller
        // set is overwritten.
        requestPost(context, null, 0,url, params, getHeaderMap(headers), ParamType.form, parser, callback);
    }

    protected void requestPostWithStrParam(Context context, String url, Map<String, String> params, Map<String, String> headers,
                                           ResultParser parser, ResultCallbackAdapter callback) {
        // Same header handling as the form variant, with the parameters sent as a string.
        requestPost(context,null, 0, url, params, getHeaderMap(headers), ParamType.string, parser, callback);
    }

    //-----------------------requestPost over----------------------------

    //-----------------------requestSyncGet prepare----------------------------
    protected ResultHolder syncRequestGet(Context context, String url, Map<String, String> params, ResultParser parser) {
        // Synchronous GET without headers; it blocks and returns the parsed holder instead of
        // calling back.
        return syncRequestGetWithHeader(context, url, params, null, parser);
    }

    protected ResultHolder syncRequestGetWithHeader(Context context, String url, Map<String, String> params, Map<String, String> headers, ResultParser parser) {
        // Forwards with a null tag, so a request made with a null context carries a null tag.
        return syncRequestGetWithHeader(context,null,url,params,headers,parser);
    }
    //-----------------------requestSyncGet over ----------------------------

    //-----------------------syncRequestPostWithStrParam prepare----------------------------

    protected ResultHolder syncRequestPostWithStrParam(Context context, String url, Map<String, String> params, Map<String, String> headers, ResultParser parser) {
        // Headers are filled here and again further down; the second pass puts the same
        // Content-Type value again.
        return syncRequestPostWithStrParam(context, null,url, params, getHeaderMap(headers), parser);
    }

    //-----------------------syncRequestPostWithStrParam over ----------------------------

    //-----------------------requestGet start----------------------------
    protected void requestGet(Context context, String tag, String url, Map<String, String> params,
                              ResultParser parser,
                              ResultCallbackAdapter callback){
        // The tag is used only when the context is null; when a context is given, its hash code is
        // used instead.
        requestGet(context, tag, 0, url, params, null, parser, false, callback);
    }

    protected void requestGetWithHeader(Context context, String tag, String url, Map<String, String> params,
                                        Map<String, String> headers, ResultParser parser,
                                        ResultCallbackAdapter callback){
        requestGet(context, tag, 0, url, params, headers, parser, false, callback);
    }

    protected void requestPost(Context context, String tag, String url, Map<String, String> params, Map<String, String> headers, ResultParser parser, ResultCallbackAdapter callback){
        // Tagged form POST; its headers get the JSON Content-Type, like the untagged version.
        requestPost(context,tag,0,url, params, getHeaderMap(headers), ParamType.form, parser, callback);
    }

    protected void requestPostWithStrParam(Context context, String tag, String url, Map<String, String> params, Map<String, String> headers,
                                           ResultParser parser, ResultCallbackAdapter callback) {
        requestPost(context,tag,0, url, params, getHeaderMap(headers), ParamType.string, parser, callback);
    }

    //-----------------------requestSyncGet step ----------------------------
    protected ResultHolder syncRequestGetWithHeader(Context context, String tag, String url, Map<String, String> params,
                                                    Map<String, String> headers, ResultParser parser) {
        // Delegates to the blocking GET core with the given tag.
        return requestSyncGet(context, tag,0,url, params, headers, parser);
    }

    //-----------------------syncRequestPostWithStrParam step----------------------------

    protected ResultHolder syncRequestPostWithStrParam(Context context, String tag, String url, Map<String, String> params,
                                                       Map<String, String> headers, ResultParser parser) {
        return requestSyncPost(context, tag,0,url,params,getHeaderMap(headers),ParamType.string,parser);
    }
    //-----------------------syncRequestPostWithStrParam step----------------------------


    //-----------------------request Post step ----------------------------


    protected void requestPost(Context context, String tag, int time, String url, Map<String, String> params,
                               Map<String, String> headers,
                               ParamType paramType, ResultParser parser,
                               ResultCallbackAdapter callback) {
        // Parameter-map POST: the body is null, so the request content comes from params.
        requestPost(context, tag, time, url, params, null, headers, paramType, parser, callback);
    }

    protected void requestPost(Context context, String tag, int time, String url, String body,
                               Map<String, String> headers,
                               ParamType paramType, ResultParser parser,
                               ResultCallbackAdapter callback) {
        // Body POST: params is null, so addParamsForStatics adds nothing and app_version and
        // operation_system are not sent with a raw body.
        requestPost(context, tag, time, url, null, body, headers, paramType, parser, callback);
    }

    /**
     * Core async POST. A non-null params map must be mutable, because addParamsForStatics puts
     * into it; an immutable map would throw UnsupportedOperationException.
     */
    protected void requestPost(Context context, String tag, int time, String url, Map<String, String> params, String body,
                               Map<String, String> headers,
                               ParamType paramType, ResultParser parser,
                               ResultCallbackAdapter callback) {
        checkParam(context, url, params);
        addParamsForStatics(context, params);
        MediaType mediaType = null;
        // The media type comes only from a Content-Type header. The value getHeaderMap sets,
        // "application/json;charset=utf-8", parses to a JSON media type. With no such header the
        // media type stays null.
        if(headers != null && headers.containsKey("Content-Type")){
            mediaType = MediaType.parse(headers.get("Content-Type"));
        }
        // The caller's callback is wrapped, so the status check runs before the caller sees a
        // success.
        NetClient.newPostRequest().setUrl(url).setTag(context != null ? "" + context.hashCode() : tag)
                .setCallback(parser).setParamType(paramType).setMediaType(mediaType).setHeaders(headers)
                 .setBody(body).setParams(params).buildCall().execute(getNetResultCallBack(callback));
    }

    //-----------------------requestGet step ----------------------------
    protected void requestGet(Context context, String tag, int time,String url, Map<String, String> params, Map<String, String> headers,
                              ResultParser parser, boolean isShouldCached,
                              ResultCallbackAdapter callback) {
        // Core async GET. The same mutable-params rule applies, and isShouldCached sets the
        // request's caching flag.
        checkParam(context, url, params);
        addParamsForStatics(context, params);
        // Headers are passed untouched and no media type is set, since a GET carries no body.
        NetClient.newGetRequest().setUrl(url).setTag(context != null ? "" + context.hashCode() : tag)
                .setCallback(parser).setCached(isShouldCached)
                .setHeaders(headers).setParams(params).buildCall().execute(getNetResultCallBack(callback));
    }


    //-----------------------requestSyncGet Step ----------------------------
    /**
     * 不创建线程的网络请求，必须在异步线程中使用
     */
    protected ResultHolder requestSyncGet(Context context, String tag, int time,String url, Map<String, String> params,
                                          Map<String, String> headers,
                                          ResultParser parser) {
        // Returns the holder directly and skips the response wrapper. A non-zero status is not
        // turned into an error here, and no code-2 expiry notice is sent, so callers must inspect
        // the holder themselves.
        checkParam(context, url, params);
        addParamsForStatics(context, params);
        return NetClient.newGetRequest().setUrl(url).setTag(context != null ? "" + context.hashCode() : tag)
                .setCallback(parser)
                .setHeaders(headers).setParams(params).buildCall().executeSync();

    }

    //-----------------------requestPost Step ----------------------------

    protected ResultHolder requestSyncPost(Context context,String tag,int time, String url, Map<String, String> params,
                                           Map<String, String> headers,
                                           ParamType paramType, ResultParser parser) {
        // Blocking POST with the same mutable-params rule and Content-Type handling as the async
        // core. Like the blocking GET, it skips the status wrapper.
        checkParam(context, url, params);
        addParamsForStatics(context, params);
        MediaType mediaType = null;
        if (headers != null && headers.containsKey("Content-Type")) {
            mediaType = MediaType.parse(headers.get("Content-Type"));
        }

        return NetClient.newPostRequest().setUrl(url).setTag(context != null ? "" + context.hashCode() : tag)
                .setCallback(parser).setMediaType(mediaType).setParamType(paramType).setHeaders(headers)
                .setParams(params).buildCall().executeSync();
    }

    //-----------------------Before Step ----------------------------
    protected void addParamsForStatics(Context context, Map<String, String> params){
        // Overwrites any caller values under these two keys. A null map is left alone, so nothing
        // is added.
        if (params != null) {
            params.put("app_version", MobileUtils.getAppVersion(context));
            params.put("operation_system", "android");
        }
    }

    /**
     * Returns the caller's map itself, mutated, when it is not null; otherwise it returns a new
     * HashMap. Either way Content-Type is set to JSON.
     */
    private Map<String, String> getHeaderMap(Map<String, String> headers) {
        Map<String, String> headerMap = headers;
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("Content-Type", "application/json;charset=utf-8");

        return headerMap;
    }

    private void checkParam(Context context, String url, Map<String, String> params) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * Adapter that forwards doBefore, doAfter and doError to the caller's callback when there is
     * one, and screens doSuccess by the response status. It expects the parsed result to be an
     * IResponseInter.
     */
    private ResultCallbackAdapter getNetResultCallBack(final ResultCallbackAdapter callBack) {
        return new ResultCallbackAdapter<IResponseInter>() {
            @Override
            public void doAfter(int reqId) {
                if (callBack != null) {
                    callBack.doAfter(reqId);
                }
            }

            @Override
            public void doBefore(int reqId) {
                if (callBack != null) {
                    callBack.doBefore(reqId);
                }
            }

            @Override
            public void doError(int reqId, int errorCode, String msg) {
                if (callBack != null) {
                    callBack.doError(reqId, errorCode, msg);
                }
            }

            @Override
            public void doSuccess(int reqId, boolean cache, IResponseInter response) {
                // A null status or code 0 counts as success and delivers response.getTarget(). Any
                // other code goes to doError instead. For example, code 2 with message m calls
                // callBack.doError(reqId, 2, m) and then mBdussExpiredCallback.bdussHasExpired(2,
                // m), and doSuccess is never reached.
                Status status = response.getStatus();
                if (status != null) {
                    int errorCode = status.getCode();
                    if (errorCode != 0) {
                        if (callBack != null) {
                            callBack.doError(reqId, errorCode, status.getMsg());
                        }
                        if (errorCode == 2) {
                            if (mBdussExpiredCallback != null) {
                                mBdussExpiredCallback.bdussHasExpired(errorCode, status.getMsg());
                            }
                        }
                        return;
                    }
                }
                if (callBack != null) {
                    callBack.doSuccess(reqId, cache, response.getTarget());
                }
            }
        };
    }
}
