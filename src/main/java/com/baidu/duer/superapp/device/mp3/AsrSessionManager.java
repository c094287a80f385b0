package com.baidu.duer.superapp.device.mp3;

import com.baidu.duer.lamemp3.SimpleLame;
import com.orhanobut.logger.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records one audio session's 16 kHz 16-bit PCM into an MP3 file while it is being recognised:
 * start(path[, channels]) opens the file for appending (a note's sessions after a pause, resume or
 * language switch add to its one mp3) and starts an Mp3EncodeThread, feed/write pass PCM
 * chunks to it, stop() flushes the encoder and closes the file. Callers: calltrans DualCallSpeaker
 * (the call's interleaved two-channel PCM) and trans AudioInputThread (mono, path from the ASR
 * config's extra parameter).
 */
public class AsrSessionManager {

    private static final int SAMPLE_RATE = 16000;
    private static final int MP3_BITRATE = 32;

    private static final AsrSessionManager INSTANCE = new AsrSessionManager();

    private FileOutputStream output;
    private Mp3EncodeThread encodeThread;

    public static AsrSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String mp3Path) {
        start(mp3Path, 1);
    }

    public synchronized void start(String mp3Path, int channels) {
        stop();
        try {
            output = new FileOutputStream(mp3Path, true);
        } catch (IOException e) {
            Logger.e(e, "AsrSessionManager: cannot open " + mp3Path);
            return;
        }
        SimpleLame.INSTANCE.init(SAMPLE_RATE, channels, SAMPLE_RATE, MP3_BITRATE, false);
        encodeThread = new Mp3EncodeThread(output);
        encodeThread.setChannelCount(channels);
        encodeThread.start();
    }

    public synchronized void feed(byte[] pcm) {
        if (encodeThread != null) {
            encodeThread.writePcm(pcm);
        }
    }

    public void write(byte[] pcm) {
        feed(pcm);
    }

    public synchronized void stop() {
        if (encodeThread != null) {
            try {
                encodeThread.flushAndRelease();
            } catch (IOException e) {
                Logger.e(e, "AsrSessionManager: mp3 tail not written");
            }
            encodeThread = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                Logger.e(e, "AsrSessionManager: close");
            }
            output = null;
        }
    }
}
