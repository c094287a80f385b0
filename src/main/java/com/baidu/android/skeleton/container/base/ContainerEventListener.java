package com.baidu.android.skeleton.container.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * 一些事件需要由Component传递到Container。 这里对系统事件的传递做统一封装。
 *
 */
public interface ContainerEventListener {
    /**
     * onBackPressed接口返回true表示消费了事件
     */
    boolean onBackPressed();

    /**
     * onActivityResult回调传递到此处理
     *
     * @param requestCode 请求码 
     * @param resultCode 结果码
     * @param data 返回数据
     */
    void onActivityResult(int requestCode, final int resultCode, final Intent data);

    /**
     * 传递Activity的onSaveInstanceState消息。
     *
     * @param bundle
     */
    void onSaveInstanceState(final Bundle bundle);
}
