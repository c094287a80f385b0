/*
 * Runs HTTP requests described by a Request config through OkHttpUtils, either asynchronously with
 * callbacks or synchronously into a ResultHolder. Subclasses build the RequestCall in
 * createRequest. execute first checks the network, the URL and POST headers, then either goes
 * straight to the network or tries CacheManager first. The callback sees doBefore, then doError or
 * doSuccess, then doAfter. Network bodies are read as strings and, if config has a parser, turned
 * into objects; with caching on, successful results are stored under the built request's URL.
 */
package app.net.request;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.InflateException;

import com.baidu.duer.net.result.ErrorResult;
import com.baidu.duer.net.result.ResultCallbackAdapter;
import com.baidu.duer.net.result.ResultHolder;

import net.garrobex.NetClient;
import net.dralafen.CacheManager;
import net.rentarex.Request;
import app.net.util.ErrorUtils;
import app.net.util.NetUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.zhy.http.okhttp.utils.L;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseNetRequest implements NetRequest {

    /**
     * Shared by every method: URL, tag, retry count, cache and redirect flags, and parser all come
     * from it. It is set once, in the constructor.
     */
    protected Request config = null;

    public BaseNetRequest(Request request) {
        config = request;

        // This runs on every construction, so creating any request sets these three values on
        // OkHttpUtils.getInstance() again, to 10000, 15000 and 10000 ms, for all later requests.
        OkHttpUtils.getInstance().setConnectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        OkHttpUtils.getInstance().setReadTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        OkHttpUtils.getInstance().setWriteTimeout(10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 创建request对象不同于get post
     * @return
     */
    protected abstract RequestCall createRequest();

    /**
     * 进行网络请求前检测
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private ErrorResult checkRequest() {
        // The checks run in order (network, URL, POST headers) and the first failure wins, so an
        // offline device with a bad URL gets TYPE_NET_NOT_CONNECT.
        try {
            Context context = NetClient.getInstance().getContext();
            boolean networkAvailable = NetUtils.isNetworkAvailable(context);
            if (!networkAvailable) {
                return ErrorResult.TYPE_NET_NOT_CONNECT;
            }
        } catch (InflateException e) {
            // An InflateException thrown while getting the context or network state is reported as
            // TYPE_NET_STATUS_NOT_PERMISSION.
            return ErrorResult.TYPE_NET_STATUS_NOT_PERMISSION;
        }

        // matches() needs the whole URL to fit Patterns.WEB_URL, not just part of it.
        if (!Patterns.WEB_URL.matcher(config.getUrl()).matches()) {
            return ErrorResult.TYPE_URL_INVALID;
        }

        // post 必须加header
        if (config instanceof net.rentarex.PostRequest
                && ((net.rentarex.PostRequest) config).getHeaders() == null) {
            // Only a null header map fails here; an empty map passes.
            return ErrorResult.TYPE_PARAM_EMPTY;
        }
        return ErrorResult.TYPE_RIGHT;
    }

    @Override
    public void execute(final ResultCallbackAdapter callback) {
        //1.检查网络
        ErrorResult errorResult = checkRequest();

        //2.回调doBefore
        callback.doBefore(config.getRetryCount());

        //3.如果网络状态，URL，参数不正确,则回调doError  doAfter，return
        if (errorResult != ErrorResult.TYPE_RIGHT) {
            // doBefore has already run, so a failed check gives the callback doBefore, doError,
            // doAfter in that order, and no request is built.
            callback.doError(config.getRetryCount(), errorResult.getCode(), errorResult.getMsg());
            callback.doAfter(config.getRetryCount());
            return;
        }

        final RequestCall request = createRequest();
        //4.如果未使用cache,直接请求网络,return
        if (!config.isCached()) {
            // No cache read here; doAfter will come from the library's onAfter hook inside
            // enqueue.
            enqueue(request, callback);
            return;
        }

        //5.如果使用   cache,尝试读取缓存
        final String cacheUrl = request.getOkHttpRequest().getUrl();
        // The cache key is the URL of the built OkHttp request, not config.getUrl().
        L.e("===============================cache url ============="+cacheUrl);
        // The read passes both tag and key, while the write in enqueue passes only the key. Both
        // take the key from request.getOkHttpRequest().getUrl().
        CacheManager.getInstance().getAsync(config.getTag(), cacheUrl, new CacheManager.Callback() {
            @Override
            public void onResult(Object data) {
                //6.1 缓存未命中,直接请求网络
                if (data == null) {
                    //请求
                    L.e("=======cache data timeout ============= data loaded from net");
                    // A miss goes to the network; onResponse then stores the result because
                    // isCached() is true.
                    enqueue(request, callback);
                //6.2 缓存命中,回调doSuccess doAfter
                } else {
                    L.e("=======cache url ============= data loaded from cache");
                    // true marks the data as coming from cache; network results pass false.
                    callback.doSuccess(config.getRetryCount(), true, data);
                    callback.doAfter(config.getRetryCount());


                    //读取缓存后仍需强制请求时,重新请求,更新缓存
                    if (config.isRedirect()) {
                        L.e("=======forceLoadAfterCache======");
                        // With isRedirect() set, the callback gets a second doSuccess (false) and
                        // doAfter from the network, and the cache entry is overwritten.
                        enqueue(request, callback);
                    } else {
                        // Otherwise the built but unsent RequestCall is cancelled.
                        request.cancel();
                    }
                }
            }
        });
    }

    /**
     * 入队请求
     */
    private void enqueue(RequestCall request, final ResultCallbackAdapter callback) {
        request.execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
                // Progress arrives as a fraction; the int cast truncates, so 0.456 becomes 45.
                callback.doProgress(config.getRetryCount(), (int) (progress * 100));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                callback.doAfter(config.getRetryCount());

            }

            @Override
            public void onError(Call call, Exception e) {
                // The exception is mapped by type, so a SocketTimeoutException becomes
                // TYPE_OUTOFTIME.
                ErrorResult errorResult = NetUtils.toErrorResult(e);
                callback.doError(config.getRetryCount(), errorResult.getCode(), errorResult.getMsg());
            }

            @Override
            public void onResponse(Object data) {
                if (data == null) {
                    // null comes from parseNetworkResponse when there is no body, or from a parser
                    // that returned null.
                    callback.doError(config.getRetryCount(), ErrorResult.TYPE_PASE_ERROR.getCode(), ErrorResult.TYPE_PASE_ERROR.getMsg());
                } else {
                    // What is cached is the value passed here: the parsed object, or the raw
                    // string when config has no parser.
                    callback.doSuccess(config.getRetryCount(), false, data);
                    if (config.isCached()) {
                        final String cacheUrl = request.getOkHttpRequest().getUrl();
                        CacheManager.getInstance().put(cacheUrl, data);
                    }
                }

            }

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                if (response != null && response.body() != null) {
                    //响应到达客户端的时间
                    long arriveResponseTime = response.receivedResponseAtMillis();

                    // An OkHttp body can be read only once, so the string is kept and reused for
                    // the log and the parser.
                    String result = response.body().string();

                    if (NetClient.getInstance().isDebug()) {
                        L.e("===================start=========================");
                        L.e("okhttp:::+ request:::" + request.getOkHttpRequest().toString());
                        L.e("=================continue========================");
                        L.e("okhttp:::+ response:::" + result);
                        L.e("====================end==========================");
                    }

                    // Without a parser the raw string is returned and arrivedResponseTime is never
                    // reported.
                    if (config.getCallback() == null) {
                        return result;
                    }

                    // The arrival time reaches the callback before parsing; if parse throws, the
                    // library's error path handles it.
                    callback.arrivedResponseTime(arriveResponseTime);
                    return config.getCallback().parse(result);

                }
                return null;
            }
        });
    }

    @Override
    public ResultHolder executeSync() {
        // Blocks the calling thread. The cache lookup uses only the URL key, not the tag.
        final RequestCall request = createRequest();
        final String cacheUrl = request.getOkHttpRequest().getUrl();
        ResultHolder resultHolder = new ResultHolder<>();
        if (config.isCached()) {
            // With caching on, a cache hit is returned without using the network. A miss falls
            // through to the network request below.
            Object cached = CacheManager.getInstance().getSync(cacheUrl);
            // A hit is returned as stored, without running the parser: a raw string if this method
            // cached it, or a parsed object if enqueue did.
            if (cached != null) {
                resultHolder.setData(cached);
                resultHolder.setSuccess(true);
                return resultHolder;
            }
        }
        try {
            // The call is made on a new RequestCall from createRequest, not on the one whose URL
            // gave the cache key.
            Response response = createRequest().execute();
            String result = response.body().string();
            if (NetClient.getInstance().isDebug()) {
                L.e("===================start=========================");
                L.e("okhttp:::+ request:::" + createRequest().getOkHttpRequest().toString());
                L.e("=================continue========================");
                L.e("okhttp:::+ response:::" + result);
                L.e("====================end==========================");
            }
            if (TextUtils.isEmpty(result)) {
                // An empty or null body returns before setSuccess(true) and before anything is
                // cached.
                return resultHolder;
            }
            if (config.isCached()) {
                // The raw string is cached before parsing.
                CacheManager.getInstance().put(cacheUrl, result);
            }
            resultHolder.setData(result);
            resultHolder.setSuccess(true);
            if (config.getCallback() == null) {
                return resultHolder;
            }

            // setSuccess is already true; only the data is replaced. If parse throws, the catch
            // below runs and null is returned.
            resultHolder.setData(config.getCallback().parse(result));
            return resultHolder;
        } catch (IOException e) {
            //错误处理
            if (NetClient.getInstance().isDebug()) {
                Log.e("NetRequest", ErrorUtils.getStackTraceString(e));
            }
        } catch (Exception e) {
            if (NetClient.getInstance().isDebug()) {
                Log.e("NetRequest", ErrorUtils.getStackTraceString(e));
            }
        }
        // Any caught exception yields null, so callers must handle null as well as a holder
        // without success.
        return null;
    }
}
