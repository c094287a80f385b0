package com.baidu.tts.customtimbre;

/** 事件管理器接口 */
public interface EventManager {

    /**
     * 发送相应的指令
     *
     * @param name   指令名称
     * @param params 指令携带的参数
     * @param data   指令携带的byte[]格式参数
     * @param offset data的偏移量
     * @param length data的有效长度
     */
    public void send(String name, String params, byte[] data, int offset, int length);

    /**
     * 注册回调方法
     *
     * @param listener 回调方法
     */
    public void registerListener(EventListener listener);

    /**
     * 注销回调方法
     *
     * @param listener 事件回调方法
     */
    public void unregisterListener(EventListener listener);
}
