package app.net.request;

import net.rentarex.Request2;

import f.g.a.a.a_2;
import f.g.a.a.g.f_2;

/**
 * description:Get请求
 */
public class GetRequest extends BaseNetRequest {

    public GetRequest(Request2 request) {
        super(request);
    }

    /**
     * The request is rebuilt from config on every call, so changes to config show up in the next
     * request.
     */
    @Override
    protected f_2 createRequest() {

        return a_2.e()
                .f(config.getUrl())
                .e(config.getTag())
                .d(config.getHeaders())
                .c(config.getParams())
                .a()
                .c(config.getWriteTimeout())
                .h(config.getConnectTimeout())
                .i(config.getReadTimeout());
    }

}
