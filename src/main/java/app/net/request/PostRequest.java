package app.net.request;

import com.baidu.duer.net.config.ParamType;

import net.rentarex.Request2;

import f.g.a.a.a_2;
import f.g.a.a.c.c_2;
import f.g.a.a.g.f_2;

import java.io.File;

public class PostRequest extends BaseNetRequest {

    public PostRequest(Request2 request) {
        super(request);
    }

    @Override
    protected f_2 createRequest() {

        // config must be an app.net.model.PostRequest, or this cast throws ClassCastException.
        final app.net.model.PostRequest postRequest = (app.net.model.PostRequest) config;
        final ParamType paramType = config.getParamType();
        // Only ParamType.string sends a raw body with its media type. Any other value, including
        // null, builds a form.
        if (ParamType.string.equals(paramType)) {

            return a_2.k()
                    .i(postRequest.getUrl())
                    .h(postRequest.getTag())
                    .g(postRequest.getHeaders())
                    .d(postRequest.getParams())
                    .c(postRequest.getBody())
                    .b(postRequest.getMediaType())
                    .a()
                    .c(config.getWriteTimeout())
                    .h(config.getConnectTimeout())
                    .i(config.getReadTimeout());
        } else {

            final c_2 formBuilder = a_2.j();

            if (postRequest.getPathSegments() != null && postRequest.getPathSegments().size() > 0) {
                for (String file : postRequest.getPathSegments()) {
                    File f = new File(file);
                    // Paths that don't exist are skipped silently. Every existing file goes under
                    // the same part name "mFile".
                    if (f.exists()) {
                        formBuilder.c("mFile", f.getName(), f);
                    }
                }
            }

            return formBuilder
                    .g(postRequest.getUrl())
                    .f(postRequest.getTag())
                    .e(postRequest.getHeaders())
                    .d(postRequest.getParams())
                    .a().c(config.getWriteTimeout())
                    .h(config.getConnectTimeout())
                    .i(config.getReadTimeout());

        }
    }
}
