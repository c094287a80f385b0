package app.net.request;

import com.baidu.duer.net.result.ResultCallbackAdapter;
import com.baidu.duer.net.result.ResultHolder;

/**
 * 网络请求接口
 */
public interface NetRequest {
    /**
     * 执行异步请求
     *
     * @param callback
     */
    void execute(ResultCallbackAdapter callback);

    /**
     * 执行同步请求
     *
     */
    ResultHolder executeSync();

}
