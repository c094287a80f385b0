/*
 * Plays 16-bit PCM byte chunks through a streaming AudioTrack on a thread of its own. feed() puts
 * chunks on a blocking deque that PlaybackThread drains into the track, and it starts a new thread
 * whenever the player is not marked playing. stop() clears the deque, cancels the thread and
 * releases the track, and the next feed() builds a new track. The track, the deque and the playing
 * flag are shared between callers and the playback thread. For that reason track creation and
 * feed() are synchronized, and the thread re-reads the track for each chunk it takes.
 */
package com.baidu.duer.superapp.trans.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;

public class ByteAudioTrackPlayer {
    private AudioTrack audioTrack;
    private LinkedBlockingDeque<byte[]> queue;
    private PlaybackThread playbackThread;
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private int minBufferSize;
    /**
     * Set true by startPlayback and cleared by stop() or by the exiting playback thread; it
     * decides whether feed() starts a thread or only queues the chunk.
     */
    private volatile boolean playing;
    private CompletionListener listener;

    /**
     * A channel value of 2 gives stereo and any other value gives mono. When audioData is given it
     * is only queued, and nothing plays until feed() starts the thread.
     */
    public ByteAudioTrackPlayer(final int sampleRate, byte[] audioData, int channel) {
        queue = new LinkedBlockingDeque<>();
        if (audioData != null) {
            queue.add(audioData);
        }
        int channelCount = channel == 2 ? 2 : 1;
        channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO
                : AudioFormat.CHANNEL_OUT_MONO;
        // Must run before createAudioTrack, which builds the track from this buffer size and
        // channelConfig.
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat
                .ENCODING_PCM_16BIT);
        Log.d("ByteAudioTrackPlayer", "minbufferSize:" + minBufferSize);
        createAudioTrack(sampleRate);
        Log.d("ByteAudioTrackPlayer", "init");
        this.sampleRate = sampleRate;
    }

    public void stop() {
        if (queue != null) {  // 清除队列中的数据
            queue.clear();
        }
        if (playbackThread != null) {
            playbackThread.cancel();
        }
        try {
            // Pausing before flush lets the flush drop audio that was written but not yet played,
            // so output ends at once instead of draining.
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulled even when release throws, so the next feed() or playback pass builds a fresh
            // track.
            audioTrack = null;
        }
        playing = false;
    }

    public synchronized void feed(byte[] audioData) {
        // stop() leaves audioTrack null, so the first feed() after it rebuilds the track here.
        if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            createAudioTrack(sampleRate);
        }
        if (!playing) {
            // When idle, leftover chunks are dropped so the new run begins with this chunk.
            if (queue != null && audioData.length > 0) {
                queue.clear();
                queue.add(audioData);
            }
            startPlayback();
        } else {
            queue.add(audioData);
            // 唤醒播放线程
        }
    }

    /**
     * Runs on the playback thread as it exits. Only the current playback thread drops playing,
     * and the listener fires only when nothing is left queued.
     */
    private synchronized void notifyCompletionIfDrained() {
        if (Thread.currentThread() != playbackThread) {
            return;
        }
        playing = false;
        if (queue != null && queue.isEmpty()) {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    }

    /**
     * Synchronized so that feed() and the playback thread cannot both build a track. Does nothing
     * when an initialized track already exists; an uninitialized one is released and replaced.
     * Relies on channelConfig and minBufferSize being set first.
     */
    private synchronized void createAudioTrack(int sampleRate) {
        if (sampleRate <= 0) {
            sampleRate = 16000;
        }
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            return;
        }
        if (audioTrack != null) {
            audioTrack.release();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA).build();
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfig)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build();
            audioTrack = new AudioTrack(attributes,
                    audioFormat,
                    minBufferSize,
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE);
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);
        }
    }

    public void setVolume(float volume) {
        // Reaches only the current track, and does nothing after stop() until feed() rebuilds one.
        if (audioTrack != null) {
            audioTrack.setVolume(volume);
        }
    }

    private void startPlayback() {
        if (!playing) {
            playbackThread = new PlaybackThread(queue);
            playbackThread.start();
            playing = true;
        }
    }

    /**
     * Blocks on the deque and writes each chunk to whatever track is current, ending when
     * cancelled or interrupted.
     */
    private final class PlaybackThread extends Thread {
        private LinkedBlockingDeque<byte[]> queue;
        private volatile boolean stopRequested;

        public PlaybackThread(LinkedBlockingDeque<byte[]> queue) {
            this.queue = queue;
        }

        /**
         * Interrupting wakes a take() that is waiting on an empty deque, which ends run() through
         * the InterruptedException path.
         */
        public void cancel() {
            stopRequested = true;
            if (queue != null) {
                queue.clear();
            }
            interrupt();
        }

        @Override
        public void run() {
            super.run();
            try {
                AudioTrack track = audioTrack;
                if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
                    try {
                        track.play();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                while (!stopRequested) {
                    byte[] data = queue.take();
                    // Re-read on each pass because stop() may have nulled the track and feed() may
                    // have built a new one in the meantime.
                    track = audioTrack;
                    if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
                        // 如果audioTrack未初始化或对象被销毁，重新创建
                        createAudioTrack(sampleRate);
                        track = audioTrack;
                    }
                    if (track == null) {
                        continue;
                    }
                    // A freshly built track starts stopped, so it is started before its first
                    // write.
                    if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        track.play();
                    }
                    // In stream mode this write blocks until the track accepts the chunk, which
                    // paces the loop to the playback rate.
                    track.write(data, 0, data.length);
                }
                track = audioTrack;
                if (track != null) {
                    track.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reached after the loop ends or after either caught exception, so the current thread
            // can clear playing.
            notifyCompletionIfDrained();
        }
    }
}
