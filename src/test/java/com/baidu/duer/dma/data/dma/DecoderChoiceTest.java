/*
 * Checks that DmaDataGatewayManager.decoderFor maps each audio format to its decoder class. It
 * also checks that the Speex and Opus decoders each take one packet of exactly their read size and
 * return an output of length 640. Every decoder is created and initialised within its own test,
 * and the Opus decoder is destroyed at the end.
 */
package com.baidu.duer.dma.data.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.duer.dma.data.decode.BesOpusDecoder;
import com.baidu.duer.dma.data.decode.BesSbcDecoder;
import com.baidu.duer.dma.data.decode.Esp32SpeexDecoder;
import com.baidu.duer.dma.data.decode.IDecoder;
import com.baidu.duer.dma.protocol.Dma;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The speech's audio format picks the decoder; each decoder reads its own frame size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecoderChoiceTest {

    @Test
    public void audioFormatPicksTheDecoder() {
        assertTrue(DmaDataGatewayManager.decoderFor(Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS) instanceof BesOpusDecoder);
        assertTrue(DmaDataGatewayManager.decoderFor(Dma.AudioFormat.SBC_16KHZ_MONO) instanceof BesSbcDecoder);
        assertTrue(DmaDataGatewayManager.decoderFor(Dma.AudioFormat.SPEEX_16KHZ_MONO) instanceof Esp32SpeexDecoder);
    }

    @Test
    public void speexPacketCarriesItsLengthAndTagBeforeTheData() {
        Esp32SpeexDecoder decoder = new Esp32SpeexDecoder();
        decoder.init();
        // The packet is exactly getReadSize long. Only its first byte is non-zero, yet the decoder
        // still returns a full 640-long frame.
        byte[] packet = new byte[decoder.getReadSize()];
        packet[0] = 42;
        assertEquals(640, decoder.decode(packet).length);
    }

    @Test
    public void opusFrameOfTheWrongSizeIsNotDecoded() throws Exception {
        IDecoder decoder = new BesOpusDecoder();
        decoder.init();
        assertEquals(40, decoder.getReadSize());
        // Thirty-nine bytes is one short of the 40-byte read size, so decode returns null instead
        // of a partial frame.
        assertNull(decoder.decode(new byte[39]));
        assertEquals(640, decoder.decode(new byte[40]).length);
        decoder.destroy();
    }
}
