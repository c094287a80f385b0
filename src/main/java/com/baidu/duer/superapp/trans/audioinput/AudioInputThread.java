/*
 * Writer thread that moves queued audio chunks into an output stream one at a time, blocking on
 * the queue between chunks. Before the loop it arms a 1.8 second timeout log that the first chunk
 * cancels, opens a PCM dump in debuggable builds, and starts an AsrSessionManager session when an
 * ASR config is set. Each chunk is fed to each of these, and they are closed after the loop.
 * stopWriteStream ends the loop by clearing running and interrupting the blocked take.
 */
package com.baidu.duer.superapp.trans.audioinput;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.duer.dcs.util.util.SavePcmDataUtil;
import com.baidu.duer.superapp.device.mp3.AsrSessionManager;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.StreamUtils;

import com.orhanobut.logger.Logger;

import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;

public class AudioInputThread extends Thread {
    protected LinkedBlockingDeque<byte[]> audioQueue;
    private String threadName;
    private OutputStream outputStream;
    private SavePcmDataUtil pcmDumper;
    private String asrConfig;
    protected volatile boolean running = false;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so the timeout
     * runnable runs there, not on this writer thread.
     */
    private Handler timeoutHandler = new Handler();
    private Runnable timeoutRunnable = () -> Logger.t("AudioInputThread")
                    .e("stream time out error : READ STREAM TIME OUT! ");

    public AudioInputThread(String threadUniqueName, LinkedBlockingDeque<byte[]> audioQueue, OutputStream outputStream) {
        this.threadName = "Thread-AudioInput-for-" + Thread.currentThread().getName() + "-" + threadUniqueName;
        setName(this.threadName);
        this.audioQueue = audioQueue;
        this.outputStream = outputStream;
    }

    public boolean shouldKeepWriting() {
        // Parsed as (running && !isInterrupted()) || queue non-empty, so pending chunks alone keep
        // the loop condition true.
        return running && !isInterrupted() || audioQueue.size() > 0;
    }

    public void setAsrConfig(String config){
        asrConfig = config;
    }

    public void startWriteStream() {
        Logger.t("AudioInputThread").d("#AudioInputThread startWriteStream!!");
        // Thread.start may be called only once per thread, so a second call while running is true
        // returns here.
        if (running) {
            return;
        }
        running = true;
        this.start();
    }


    /**
     * Stops writing and interrupts the thread, optionally clearing the pending queue.
     */
    public void stopWriteStream(boolean isClearQueue) {
        Logger.t("AudioInputThread").d("#AudioInputThread stopWriteStream!!");
        if (isClearQueue) {
            audioQueue.clear();
        }
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        super.run();
        Logger.t("AudioInputThread").v("#AudioInputThread# STARTED ------" + Thread.currentThread().getName() + " is Running!");
        timeoutHandler.postDelayed(timeoutRunnable, 1800);
        if(AndroidUtils.isDebuggable()){
            pcmDumper = new SavePcmDataUtil(this.threadName);
        }
        if(!TextUtils.isEmpty(asrConfig)){
            AsrSessionManager.getInstance().start(asrConfig);
        }

        while (shouldKeepWriting()) {
            try {
                // take blocks until a chunk arrives; an interrupt from stopWriteStream makes it
                // throw, and the catch turns that into a loop exit.
                byte[] data = audioQueue.take();
                if (data != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    if(AndroidUtils.isDebuggable()){
                        if(pcmDumper != null){
                            pcmDumper.write(data);
                        }
                    }
                    if(!TextUtils.isEmpty(asrConfig)){
                        AsrSessionManager.getInstance().write(data);
                    }
                    outputStream.write(data);
                    outputStream.flush();
                }
            } catch (Exception e) {
                Logger.t("AudioInputThread").e(" #AudioInputThread.interrupt! ex=" + e.getMessage());
                running = false;
                break;
            }
        }
        Logger.t("AudioInputThread").d("#AudioInputThread# STOPPED!!");
        if(pcmDumper != null){
            pcmDumper.close();
        }
        if(!TextUtils.isEmpty(asrConfig)){
            AsrSessionManager.getInstance().stop();
        }

        // Runs however the loop ended: leftover chunks are dropped, the output stream is closed
        // and the pending timeout is cancelled.
        audioQueue.clear();
        StreamUtils.closeQuietly(outputStream);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }
}
