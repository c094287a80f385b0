package com.baidu.android.skeleton.fetcher;

import com.baidu.android.skeleton.card.base.CommonItemInfo;

import java.util.List;

/**
 * 请求数据的回调.
 */
public interface FetchCallback {
    /**
     * 请求成功后，把数据以{@link CommonItemInfo}的形式回调出来。
     *
     * @param data 请求的数据
     */
    void onItemsLoaded(List<CommonItemInfo> data);

    /**
     * 请求数据异常回调
     *
     * @param errCode 框架内置的错误码({@link ErrorCode})
     */
    void onError(int errCode);
}
