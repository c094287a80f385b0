/*
 * Mixes two mono PCM sources into one stereo ByteAudioTrackPlayer. write() posts each chunk as a
 * PacedWriter to a handler thread for its channel. That writer sends the chunk in 640-byte pieces,
 * at about real-time pace, to the output stream of an AudioDeviceSession. A single executor task
 * started by start() polls the input streams of both sessions, reads up to 128 bytes from each,
 * interleaves them into stereo frames and feeds the player. start() must run before write()
 * accepts data, and stop() ends the mix loop, the player and both handler threads.
 */
package com.baidu.duer.superapp.trans.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.baidu.duer.superapp.device.mp3.AudioDeviceSession;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 混音播放器
 */
public class TtsMixPlayer {
    private HandlerThread leftThread = new HandlerThread("Mix_Left_Thread");
    private HandlerThread rightThread = new HandlerThread("Mix_Right_Thread");
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private int sampleRate;
    /**
     * Set per instance by the constructor. It holds the
     * milliseconds per 640-byte chunk.
     */
    private int chunkSize = 10;
    private ByteAudioTrackPlayer player;
    private AudioDeviceSession leftSource;
    private AudioDeviceSession rightSource;

    InputStream leftIn;
    InputStream rightIn;
    OutputStream leftOut;
    OutputStream rightOut;
    /**
     * Both flags are read by the mix task and by callers on other threads. stopped is never reset,
     * so after stop() write() always returns false.
     */
    private volatile boolean stopped;
    private volatile boolean started;
    protected Handler leftHandler;
    protected Handler rightHandler;

    public TtsMixPlayer() {
        this(16000);
    }

    public TtsMixPlayer(int sampleRate) {
        if (sampleRate < 8000) {
            sampleRate = 16000;
        }
        this.sampleRate = sampleRate;
        player = new ByteAudioTrackPlayer(sampleRate, null, 2);
        leftThread.start();
        leftHandler = new Handler(leftThread.getLooper());
        rightThread.start();
        rightHandler = new Handler(rightThread.getLooper());

        // 每隔chunkSize ms处理一个缓冲区的数据
        chunkSize = 640 / (sampleRate * 2 / 1000);
        // Durations over 10 ms are cut to 80 percent, so 20 ms becomes 16 and the 40 ms of 8000 Hz
        // becomes 32. At 48000 Hz the duration is 6 ms and is left as is.
        if (chunkSize > 10) {
            chunkSize = (int) (chunkSize * 0.8);
        }
    }

    /**
     * Runs on a handler thread, so chunks posted for one channel are written one after another in
     * posting order.
     */
    private class PacedWriter implements Runnable {

        final byte[]        data;
        final OutputStream  out;

        public PacedWriter(OutputStream out, byte[] data) {
            this.out = out;
            this.data = data;
        }

        @Override
        public void run() {
            if (data == null || out == null) {
                return;
            }

            int totalSize = 640;
            // Rounded up, so a 1500-byte chunk gives 3 pieces of 640, 640 and 220 bytes.
            int totalChunk = data.length/totalSize;
            if (data.length%totalSize != 0) {
                totalChunk++;
            }
            long start = SystemClock.uptimeMillis();
            int pos = 0;

            while (pos < totalChunk) {
                try {
                    long curTime = SystemClock.uptimeMillis();
                    // delta covers the last sleep plus any delay. When the thread runs late, the
                    // pieces it should have sent meanwhile go out in one write, capped at what
                    // remains; for example, 40 ms at 16 ms per piece sends 2 pieces.
                    long delta = curTime - start;
                    int count = 1;

                    // 当前实际消耗的时间大于理论消耗的时间, 则强行补齐帧数
                    if (delta >= chunkSize) {
                        count = (int) (delta)/chunkSize;
                        if (pos + count >= totalChunk) {
                            count = (totalChunk - pos);
                        }
                    }

                    int size = 0;
                    // 处理最后一次写入数据
                    if (pos == totalChunk - count && count == 1) {
                        size = data.length -pos*totalSize;
                    } else {
                        size = count * totalSize;
                        if (pos*totalSize + size >= data.length) {
                            size = data.length - pos*totalSize;
                        }
                    }
                    out.write(data, pos * totalSize, size);

                    pos += count;
                    start = SystemClock.uptimeMillis();
                    Thread.sleep(chunkSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

    }

    /**
     * The two bytes at index i of a go to 2i and 2i+1, and those of b go to 2i+2 and 2i+3, so i =
     * 2 fills bytes 4 to 7. This makes a the first channel of each 4-byte frame. The result is
     * twice as long as the longer input; a missing or shorter side leaves zeros, which play as
     * silence, and a trailing odd byte is skipped.
     */
    private byte[] interleave(byte[] a, byte[] b) {
        if ((a == null && b == null)) {
            return null;
        }
        int n = 2 * Math.max(a == null ? 0 : a.length, b == null ? 0:b.length);
        byte[] result = new byte[n];

        if(a != null) {
            for (int i = 0; i + 1 < a.length; i += 2) {
                result[2 * i] = a[i];
                result[2 * i + 1] = a[i + 1];
            }
        }

        if(b != null) {
            for (int i = 0; i + 1 < b.length; i += 2) {
                result[2 * i + 2] = b[i];
                result[2 * i + 3] = b[i + 1];
            }
        }
        return result;
    }

    private void feedPlayer(byte[] data) {
        player.feed(data);
    }

    /**
     * stopped ends the mix loop at its next check. The player drops queued audio and releases its
     * track, and the executor accepts no new tasks.
     */
    public void stop() {
        this.stopped = true;
        this.started = false;
        try {
            leftOut.close();
            rightIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.stop();
        executor.shutdown();
        if (leftThread != null) {
            leftThread.quitSafely();
        }
        if (rightThread != null) {
            rightThread.quitSafely();
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }



    public void start() {
        if(this.started){
            Logger.t("TtsMixPlayerImp").d("##has start..... return");
            return;
        }
        leftSource = new AudioDeviceSession();
        rightSource = new AudioDeviceSession();
        this.leftOut = leftSource.getOutputStream();
        this.leftIn = leftSource.getInputStream();
        this.rightOut = rightSource.getOutputStream();
        this.rightIn = rightSource.getInputStream();


        executor.execute(new Runnable() {

            @Override
            public void run() {
                byte[] leftBuffer = new byte[128];
                byte[] rightBuffer = new byte[128];

                byte[] left=null;
                byte[] right=null;

                long sleepTime = 0;
                long timestamp = 0;
                while (!stopped) {
                    try {
                        int leftAvailable = leftIn.available();
                        int rightAvailable = rightIn.available();
                        if(leftAvailable > 0 || rightAvailable > 0) {
                            timestamp = System.currentTimeMillis();

                            if(leftAvailable >= leftBuffer.length){
                                leftIn.read(leftBuffer);
                                left = leftBuffer;
                            } else if(leftAvailable > 0){
                                // With less than a full buffer available, the buffer is zeroed
                                // first, so any bytes not read on this pass are silence instead of
                                // data left from the last pass.
                                Arrays.fill(leftBuffer, (byte) 0);
                                leftIn.read(leftBuffer);
                                left = leftBuffer;
                            } else {
                                left = null;
                            }


                            if(rightAvailable >= rightBuffer.length){
                                rightIn.read(rightBuffer);
                                right = rightBuffer;
                            }else if(rightAvailable > 0){
                                Arrays.fill(rightBuffer, (byte) 0);
                                rightIn.read(rightBuffer);
                                right = rightBuffer;
                            } else {
                                right = null;
                            }

                            byte[] mixed = interleave(left, right);
                            feedPlayer(mixed);

                        }else{
                            try {
                                // Idle polls wait 50 ms, or 100 ms once no data has arrived for
                                // over a second. Because timestamp starts at 0, polls before the
                                // first data always wait 100 ms.
                                sleepTime = 50;
                                if(System.currentTimeMillis() - timestamp > 1000 ){
                                    sleepTime = 100;
                                }
                                 Thread.sleep(sleepTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        Logger.t("TtsMixPlayerImp").d("##TtsMixPlayerImp.run :: Exception :"+ e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });

        this.started = true;

    }

    public boolean write(byte[] data, final String channel) {
        if (stopped || !started) {
            return false;
        }
        // Matching ignores case. "RIGHT" data goes to the left thread and stream and "LEFT" data
        // to the right ones, while any other channel is dropped and still returns true.
        if (channel.equalsIgnoreCase("RIGHT")) {
            leftHandler.post(new PacedWriter(leftOut, data));
        } else if (channel.equalsIgnoreCase("LEFT")) {
            rightHandler.post(new PacedWriter(rightOut, data));
        }

        return true;
    }

}
