/*
 * Builds POST calls for BaseNetRequest and picks the body style from config's ParamType. The
 * string style sends getBody() with getMediaType(); every other value, null included, builds a
 * form that may carry files. Both branches set the same URL, tag, headers and params, and apply
 * config's timeouts after build().
 */
package app.net.request;

import com.baidu.duer.net.config.ParamType;

import net.rentarex.Request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

public class PostRequest extends BaseNetRequest {

    public PostRequest(Request request) {
        super(request);
    }

    @Override
    protected RequestCall createRequest() {

        // config must be an net.rentarex.PostRequest, or this cast throws ClassCastException.
        final net.rentarex.PostRequest postRequest = (net.rentarex.PostRequest) config;
        final ParamType paramType = config.getParamType();
        // Calling equals on the constant makes a null paramType fall to the form branch instead of
        // throwing.
        if (ParamType.string.equals(paramType)) {

            return OkHttpUtils.postString()
                    .url(postRequest.getUrl())
                    .tag(postRequest.getTag())
                    .headers(postRequest.getHeaders())
                    .params(postRequest.getParams())
                    .content(postRequest.getBody())
                    .mediaType(postRequest.getMediaType())
                    .build()
                    .writeTimeOut(config.getWriteTimeout())
                    .connTimeOut(config.getConnectTimeout())
                    .readTimeOut(config.getReadTimeout());
        } else {

            final PostFormBuilder formBuilder = OkHttpUtils.post();

            // Each path that exists on disk becomes a file part named "mFile" with the file's own
            // name; missing paths are skipped without error. With ["/a/x.png", "/a/gone.txt"] and
            // only x.png present, one part is added.
            if (postRequest.getPathSegments() != null && postRequest.getPathSegments().size() > 0) {
                for (String file : postRequest.getPathSegments()) {
                    File f = new File(file);
                    if (f.exists()) {
                        formBuilder.addFile("mFile", f.getName(), f);
                    }
                }
            }

            return formBuilder
                    .url(postRequest.getUrl())
                    .tag(postRequest.getTag())
                    .headers(postRequest.getHeaders())
                    .params(postRequest.getParams())
                    .build().writeTimeOut(config.getWriteTimeout())
                    .connTimeOut(config.getConnectTimeout())
                    .readTimeOut(config.getReadTimeout());

        }
    }
}
