package com.baidu.duer.dma.data.decode;

/**
 * 定制的解码器
 * <br/>
 * 可以设置不同的音频解码方式，已提供 bes 的 opus 和 bes 的 sbc 解码。同时也支持手机端自己集成解码，
 * 只需要实现 {@link IDecoder} 接口。
 * <br/>
 * {@link CustomOpusDecoder} 怎么使用，可以参考这个类
 */

public interface IDecoder {
    /**
     * 解码初始化
     */
    void init();

    /**
     * 解码数据
     *
     * @param data
     * @return
     */
    byte[] decode(byte[] data) throws Exception;

    void destroy();

    /**
     * Returns a new instance of the same kind. Its init must be called before decode.
     */
    IDecoder newDecoder();

    /**
     * 获取解码的读的大小
     *
     * @return
     */
    int getReadSize();
}
