/*
 * Replays recorded PCM files into a recorder by reading them in 1024-byte chunks on a dedicated
 * HandlerThread, sleeping 32 ms after each non-empty read. startReading queues a ReadTask on that
 * thread, so several paths are streamed one after another in call order, each reporting onStart
 * once its file opens and onFinish with the outcome. The recorder field is read for every chunk,
 * so setRecorder may be called before or during streaming, and chunks are dropped while it is
 * null. release clears queued tasks and quits the thread, after which the instance cannot stream
 * again.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 将录好的pcm文件进行通过录音机给同传sdk进行推流的任务类
 */
public class PcmStreamer {
    private PcmAudioRecorderImpl recorder;
    private HandlerThread readerThread = new HandlerThread("ReadPcmHelper");
    private Handler handler;
    private Listener listener;

    public interface Listener{
        void onStart(String file);
        void onFinish(String file, boolean ok);
    }

    /**
     * The thread is started here so its looper exists when the Handler is built; listener may be
     * null, and every callback is guarded.
     */
    public PcmStreamer(Listener listener){
        readerThread.start();
        handler = new Handler(readerThread.getLooper());
        this.listener = listener;
    }

    public void release(){
        // Removes queued tasks; a file already being read keeps running to its end because
        // quitSafely does not interrupt the current message.
        if(handler != null) handler.removeCallbacksAndMessages(null);
        if(readerThread != null && readerThread.isAlive()) readerThread.quitSafely();
    }

    public void setRecorder(PcmAudioRecorderImpl recorder) {
        this.recorder = recorder;
    }

    public void startReading(String path){
        handler.post(new ReadTask(path));
    }

    /**
     * Paces reading at about one buffer per 32 ms; with the 1024-byte buffer that is roughly
     * 32,000 bytes per second. Only reads that returned data sleep, so end of file returns without
     * delay.
     */
    static class ThrottledFileInputStream  extends FileInputStream{

        public ThrottledFileInputStream(String filepath) throws FileNotFoundException {
            super(filepath);
        }

        @Override
        public int read(byte[] buf, int off, int len) throws IOException {
            int ret = super.read(buf, off, len);
            if(ret > 0){
                try {
                    // An interrupt is printed and swallowed, and the bytes already read are still
                    // returned.
                    Thread.sleep(32);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ret;
        }
    }

    final private class ReadTask implements Runnable {
        String path;
        private InputStream stream;

        public ReadTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // If the file cannot be opened the task ends silently, without onStart or onFinish.
            try {
                stream = new ThrottledFileInputStream(path);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if(listener != null) listener.onStart(path);
            byte []  bytes = new byte[1024];
            try {
                int n;
                while ((n = stream.read(bytes,0, bytes.length)) != -1) {
                    // A short final chunk is copied to exactly n bytes so the recorder never
                    // receives leftover bytes from the previous read; full chunks pass the shared
                    // buffer itself. Example: a 2500-byte file yields 1024, 1024, then a 452-byte
                    // copy.
                    if(recorder != null) recorder.writeData(n == bytes.length ? bytes : Arrays.copyOf(bytes, n));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure reports onFinish(false) before the stream is closed, and the
                // success callback is skipped.
                if(listener != null) listener.onFinish(path, false);
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return;
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(listener != null) listener.onFinish(path, true);
        }
    }
}
