/*
 * Wraps one shared OkHttpClient that sends BaseRequest objects asynchronously. Setup must run in
 * this order: resetClient creates the builder with 8-second timeouts and redirects off, the add
 * and set methods configure it, and build creates the client plus a default RequestFactory. A
 * configure call made before resetClient dereferences a null builder, and get or post does nothing
 * until build has run. Each send builds an OkHttp Request through the RequestFactory, enqueues it,
 * and maps the outcome onto the request's ResponseCallback. Redirects and 2xx responses go to
 * onSuccess; other statuses, IO errors and JSON parse errors go to onFail.
 */
package com.baidu.duer.superapp.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 *
 * 网络请求
 */
public class HttpManager {
    private  static HttpManager instance;
    private OkHttpClient client;
    private OkHttpClient.Builder clientBuilder;
    private RequestFactory requestFactory;

    private HttpManager(){

    }

    public static HttpManager getInstance(){
        if(instance==null){
            synchronized (HttpManager.class){
                instance = new HttpManager();
            }
        }
        return instance;
    }


    /**
     * Adds to the pending builder only; the interceptor takes effect after the next build.
     */
    public HttpManager addInterceptor(Interceptor interceptor){
        clientBuilder.addInterceptor(interceptor);
        return this;
    }

    /**
     * 添加日志拦截器
     */
    public HttpManager addLoggingInterceptor(HttpLoggingInterceptor.Logger logger){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        // BODY level logs the headers and full bodies of both requests and responses.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);
        return this;
    }

    /**
     * 重置client
     */
    public HttpManager resetClient(){
        // Replaces the builder and drops interceptors and the cookie jar added earlier. The
        // existing client keeps serving calls until build runs again.
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(8*1000, TimeUnit.MILLISECONDS).readTimeout(8*1000, TimeUnit.MILLISECONDS)
                .writeTimeout(8*1000, TimeUnit.MILLISECONDS);
        // Redirects are not followed, so 3xx responses reach enqueue, which hands the Location
        // header to onSuccess.
        clientBuilder.followRedirects(false).followSslRedirects(false);
        return this;
    }

    public HttpManager setCookieJar(CookieJar cookieJar){
        clientBuilder.cookieJar(cookieJar);
        return this;
    }


    public HttpManager setRequestFactory(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
        return this;
    }

    /**
     * 设置完后需要调用
     */
    public void build(){
        // Must come after resetClient and any configuration. An already set requestFactory is
        // kept; otherwise the default factory is used.
        client = clientBuilder.build();
        if(requestFactory ==null){
            requestFactory = new RequestFactory();
        }
    }


    private Request createRequest(int method, BaseRequest request) {
        return requestFactory.createRequest(method,request);
    }

    private <T> void enqueue(int method, final BaseRequest<T> request) {
        Request req = createRequest(method, request);
        Call call = client.newCall(req);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (request.callback == null) {
                    return;
                }
                // -1000 is passed as the status code because no HTTP response exists on this path.
                request.callback.onFail(-1000, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no callback or response type, the body is closed and nothing is reported,
                // even for failing statuses.
                if (request.callback == null || request.responseClass == null) {
                    response.close();
                    return;
                }
                // Example: a 302 to /login with a non-String response type yields
                // HttpResponse(302, "/login", null) in onSuccess.
                if (response.isRedirect()) {
                    String newLocation = response.headers().get("Location");
                    // Only a String response type gets the redirect's body; others get null.
                    T body = request.responseClass == String.class && response.body() != null ? (T) (response.body().string()) : null;
                    // The body is read before close, and code() stays readable after closing.
                    response.close();
                    request.callback.onSuccess(new HttpResponse<>(response.code(), newLocation, body));
                }else if (!response.isSuccessful()) {
                    response.close();
                    request.callback.onFail(response.code(), new Exception("Response ok, but not successful!"));
                } else {
                    // For 2xx responses the reported url is the final request URL, including the
                    // appended query parameters.
                    if (request.responseClass == String.class) {
                        request.callback.onSuccess(new HttpResponse<T>(response.code(),response.request().url().toString(),
                                response.body() != null ? (T) (response.body().string()) : null));
                    }else {
                        // JSON parse failures on this path reach onFail with the 2xx status code.
                        try {
                            request.callback.onSuccess(new HttpResponse<T>(response.code(),response.request().url().toString(),
                                    response.body() != null ? JSON.parseObject(response.body().string(),request.responseClass) : null));
                        } catch (Exception e) {
                            request.callback.onFail(response.code(), e);
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * Cancels both waiting and in-flight calls whose OkHttp tag equals the given one. The tag must
     * be non-null because equals is called on it.
     */
    public void cancelByTag(Object tag){
        if(client==null){
            return;
        }
        for(Call call: client.dispatcher().queuedCalls()){
            if(tag.equals(call.request().tag())){
                call.cancel();
            }
        }

        for(Call call: client.dispatcher().runningCalls()){
            if(tag.equals(call.request().tag())){
                call.cancel();
            }
        }
    }

    /**
     * Does nothing if the client is not built, the request is null, or its URL is empty. Method
     * code 0 makes RequestFactory build a GET.
     */
    public void get2(BaseRequest request) {
        if (client != null&&request!=null&&!TextUtils.isEmpty(request.getUrl())) {
            enqueue(0, request);
        }
    }

    /**
     * Uses the same guards as get2; method code 1 makes RequestFactory build a POST.
     */
    public void post(BaseRequest request) {
        if (client != null&&request!=null&&!TextUtils.isEmpty(request.getUrl())) {
            enqueue(1, request);
        }
    }

    /** Same as {@link #get2}. */
    public void get(BaseRequest request) {
        get2(request);
    }

    /** POSTs a request that carries a body (JSON, multipart or form fields), GETs one without. */
    public void sendRequest(BaseRequest request) {
        // A null request falls through to get2, which ignores it.
        if (request != null && (!TextUtils.isEmpty(request.getBodyJson()) || request.getMultipartBody() != null
                || !request.getPostParams().isEmpty())) {
            post(request);
        } else {
            get2(request);
        }
    }

    /** Cancels the request's calls by its tag; a request without a tag is left alone. */
    public void cancelRequest(BaseRequest request) {
        if (request != null && request.getTag() != null) {
            cancelByTag(request.getTag());
        }
    }

}
