/*
 * Encodes PCM audio to MP3 on its own thread and appends the result to a file stream. Callers push
 * raw PCM bytes through writePcm into an AudioDeviceSession. run() reads them back in blocks of up
 * to 12800 bytes, turns them into little-endian 16-bit samples, encodes them with SimpleLame into
 * a shared output buffer and writes the encoded bytes to the stream. flushAndRelease ends the loop
 * and writes LAME's remaining frames. It and run() both lock on that output buffer, so a flush
 * never interleaves with an encode.
 */
package com.baidu.duer.superapp.device.mp3

import android.util.Log
import com.baidu.duer.lamemp3.SimpleLame
import com.orhanobut.logger.Logger
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class Mp3EncodeThread(private val mFileOutputStream: FileOutputStream) : Thread() {

    companion object {
        private const val TAG = "Mp3EncodeThread"
        private const val PCM_BUFFER_SIZE = 8000
    }
    //关闭线程
    @Volatile
    private var stopped = false
    private var count = 0
    /**
     * Holds each encoded block before it is written, and is also the lock that keeps encode calls
     * and the final flush apart.
     */
    private val mp3Buffer = ByteArray(PCM_BUFFER_SIZE)
    private val pcmInput = AudioDeviceSession()
    private var channelCount = 1

    fun setChannelCount(channelCount: Int) {
        this.channelCount = channelCount
    }

    /**
     * Flushes the encoder's last buffered frames into the file before stopping. The stopped flag
     * and interrupt() end the run loop, and then the PCM pipe is stopped and released. A failed
     * write of those frames is thrown after the release.
     */
    @Throws(IOException::class)
    fun flushAndRelease() {
        var error: IOException? = null
        synchronized(mp3Buffer) {
            // Set under the lock, so a run() pass that gets the lock afterwards sees it and skips
            // encoding after the flush.
            stopped = true
            val flushedSize = SimpleLame.INSTANCE.flush(mp3Buffer)
            Log.d(TAG, "flushAndRelease()::count = $count")
            if (flushedSize > 0) {
                try {
                    mFileOutputStream.write(mp3Buffer, 0, flushedSize)
                } catch (e: IOException) {
                    Logger.e(e, "get exception here")
                    error = e
                }
            }
        }
        interrupt()
        pcmInput.stop()
        pcmInput.release()
        error?.let { throw it }
    }

    fun writePcm(bytes: ByteArray) {
        pcmInput.getOutputStream().write(bytes)
    }

    override fun run() {
        while (!stopped) {
            try {
                var size = 12800
                val buffer = ByteArray(size)
                val read = pcmInput.getInputStream().read(buffer)
                if (read > 0) {
                    // Two bytes per sample: a full read of 12800 bytes gives 6400 samples, and an
                    // odd last byte is left out.
                    val short = ShortArray(read / 2)
                    ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(short)
                    synchronized(mp3Buffer) {
                        if (stopped) return@synchronized
                        val encodedSize: Int
                        //单声道
                        if (channelCount == 1) {
                            encodedSize = SimpleLame.INSTANCE.encode(short, short, short.size, mp3Buffer)
                            if (encodedSize < 0) {
                                Logger.t(TAG).d("Lame encoded size: $encodedSize")
                            }
                        } else {
                            // Stereo data is taken as interleaved samples, so 6400 shorts give
                            // 3200 per channel; mono passes the same array as both channels.
                            encodedSize = SimpleLame.INSTANCE.encodeTwoChannelData(short, short.size / 2, mp3Buffer)
                            if (encodedSize < 0) {
                                Logger.t(TAG).d("Lame encoded size: $encodedSize")
                            }
                        }
                        try {
                            if (encodedSize > 0) mFileOutputStream.write(mp3Buffer, 0, encodedSize)
                        } catch (e: IOException) {
                            Logger.t(TAG).d("Unable to write to file")
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception that is not a caught file write failure ends the loop for good.
                stopped = true
                Logger.e(e, "Mp3 Encode Exception")
            }
        }
    }
}
