/*
 * Builds a GET call from the shared config's URL, tag, headers and params, then sets this
 * request's write, connect and read timeouts on the RequestCall on top of the global ones from the
 * base constructor.
 */
package app.net.request;

import net.rentarex.Request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * description:Get请求
 */
public class GetRequest extends BaseNetRequest {

    public GetRequest(Request request) {
        super(request);
    }

    @Override
    protected RequestCall createRequest() {

        return OkHttpUtils.get()
                .url(config.getUrl())
                .tag(config.getTag())
                .headers(config.getHeaders())
                .params(config.getParams())
                .build()
                .writeTimeOut(config.getWriteTimeout())
                .connTimeOut(config.getConnectTimeout())
                .readTimeOut(config.getReadTimeout());
    }

}
