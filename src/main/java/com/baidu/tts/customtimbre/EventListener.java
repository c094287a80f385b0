package com.baidu.tts.customtimbre;

/** 事件回调接口 */
public interface EventListener {

    /**
     * 回调方法
     *
     * @param name   回调事件名称
     * @param params 回调参数
     * @param data   回调自带的byte[]数据
     * @param offset data数据的偏移量
     * @param length data数据的有效长度
     */
    public void onEvent(String name, String params, byte[] data, int offset, int length);
}
