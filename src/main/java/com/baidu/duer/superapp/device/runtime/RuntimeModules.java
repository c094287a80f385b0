/*
 * Declares the three modules a runtime must supply: the DMA command handler, the speech provider
 * and the audio-data processor, with each getter annotated as never returning null.
 */
package com.baidu.duer.superapp.device.runtime;

import com.baidu.duer.superapp.device.runtime.dmacmd.DmaCmdProcessor;
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp;
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 提供模块的
 * DmaCmdProcessor {@link DmaCmdProcessor}
 * DmaAudioDataProcessorImp {@link DmaAudioDataProcessorImp}
 * SpeechProvider {@link SpeechProvider}
 */

public interface RuntimeModules {
    @NotNull
    DmaCmdProcessor getHandler();

    @NotNull
    SpeechProvider getProvider();

    @NotNull
    DmaAudioDataProcessorImp getAudioProcessor();
}
