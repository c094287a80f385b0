package com.baidu.duer.lamemp3;

import org.jetbrains.annotations.NotNull;

/**
 * Lame 方法
 */
public final class SimpleLame {
    /**
     * 初始化 Lame
     * @param inSampleRate     输入采样率 (单位 Hz)
     * @param outNumChannels    输出channel 数量, 1 - 单声道, 2 - 双声道
     * @param outSampleRate     输出采样率 (单位 Hz)
     * @param outBitrate        输出bit率
     * @param enableVBR         是否开始 VBR
     */
    public final native void init(int inSampleRate, int outNumChannels,
                            int outSampleRate, int outBitrate, boolean enableVBR);

    /**
     * 压缩双声道数据.
     * @param pcmData       PCM 数据
     * @param numSamples          每个 channel 的 sample的个数
     * @param mp3Buf  MP3 输出数据
     */
    public final native int encodeTwoChannelData( @NotNull short[] pcmData, int numSamples,
                                           @NotNull byte[] mp3Buf);

    /**
     * 压缩数据.
     * @param bufferL      左 channel 输入数据
     * @param bufferR      右 channel 输入数据
     * @param samples      每个 channel sample 的个数.
     * @param mp3Buf       mp3 编码后的输出 .
     */
    public final native int encode(  @NotNull short[] bufferL,   @NotNull short[] bufferR,
                            int samples,  @NotNull byte[] mp3Buf);

    /**
     * 将编码的数据 flush 至 mp3buf.
     * @param mp3Buf Buffer 存储编码生成的剩余数据
     */
    public final native int flush(@NotNull byte[] mp3Buf);

    /**
     * Private so that INSTANCE is the only object; every native call goes through that one shared
     * encoder.
     */
    private SimpleLame() {

    }

    public static final SimpleLame INSTANCE = new SimpleLame();

    static {
        // Runs after INSTANCE is built, which is fine because the constructor calls no native
        // code. If the library is missing, class initialization fails and the class cannot be
        // used.
        System.loadLibrary("lamemp3");
    }
}
