package com.baidu.duer.oversea.voicenote;

import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;

/**
 * The phone's microphone for the host and tests: Robolectric's AudioRecord answers every read at once, so
 * the app's recorders got audio many times faster than it is spoken and the translation audio queue filled up
 * (its session stops then). This source gives silence at the pace of real time (16-bit samples, 16 kHz mono), but after
 * say(): then its next reads are the stand-in user's utterance (EarbudPeer.utterance, the earbuds' 20 ms frames), as the
 * phone's microphone (or, while Bluetooth SCO is on, the earbuds') hears the user speak.
 */
public final class RealTimeMicrophone {
    private static final int BYTES_PER_MS = 32;
    /** Bytes of the utterance read since the user last spoke (-1: the user hasn't spoken). */
    private static long said = -1;

    private RealTimeMicrophone() {
    }

    public static void install() {
        said = -1;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                heard(audioData, offsetInBytes, sizeInBytes);
                return spoken(sizeInBytes);
            }

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                byte[] bytes = heard(new byte[sizeInShorts * 2], 0, sizeInShorts * 2);
                ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioData, offsetInShorts, sizeInShorts);
                return spoken(sizeInShorts * 2) / 2;
            }

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                buffer.duplicate().put(heard(new byte[sizeInBytes], 0, sizeInBytes));
                return spoken(sizeInBytes);
            }
        });
    }

    /** The user speaks to the phone: the microphone's next reads are the stand-in user's utterance, then silence again. */
    public static synchronized void say() {
        said = 0;
    }

    /** Writes what the microphone hears next into audio: the utterance's next bytes while the user speaks, else silence (0). */
    private static synchronized byte[] heard(byte[] audio, int offset, int size) {
        for (int i = 0; i < size; i++) {
            audio[offset + i] = said < 0 ? 0 : com.baidu.duer.dma.standin.EarbudPeer.utterance((int) (said++ / (BYTES_PER_MS * 20)));
        }
        return audio;
    }

    private static int spoken(int bytes) {
        try {
            Thread.sleep(Math.max(1, bytes / BYTES_PER_MS));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bytes;
    }
}
