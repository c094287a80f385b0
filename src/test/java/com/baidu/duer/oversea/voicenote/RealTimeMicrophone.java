package com.baidu.duer.oversea.voicenote;

import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;

/**
 * The phone's microphone for the host and tests: Robolectric's AudioRecord answers every read at once, so
 * the app's recorders got audio many times faster than it is spoken and the translation audio queue filled up
 * (its session stops then). This source gives silence at the pace of real time (16-bit samples, 16 kHz mono).
 */
public final class RealTimeMicrophone {
    private static final int BYTES_PER_MS = 32;

    private RealTimeMicrophone() {
    }

    public static void install() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return spoken(sizeInBytes);
            }

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return spoken(sizeInShorts * 2) / 2;
            }

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                return spoken(sizeInBytes);
            }
        });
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
