/*
 * Decodes audio on a background thread, fed through in-memory pipes. Producers call writeData for
 * the primary channel and writeSecData for the secondary channel, and both push encoded bytes into
 * PipedOutputStreams. run() pulls fixed-size frames from the matching PipedInputStreams, decodes
 * them with mDecoder or a second decoder created on demand, and hands the PCM to the
 * OnDataDecoderCallback. Beam data skips decoding and goes straight to the callback. decodeLock
 * and the destroyed flag keep decoding and decoder destruction from overlapping, and the loop ends
 * on interrupt(), on a failed write or on a decode failure.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PcmUtils;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * 数据解码的线程
 */
public class DecoderThead extends Thread implements IDataDecode {

    private final static String TAG = "DecoderThead";

    /**
     * The supplied decoder, initialised in the constructor; its read size fixes the primary frame
     * size.
     */
    private IDecoder mDecoder;

    /**
     * Counts decoded PCM bytes from both channels since the last clearCache().
     */
    private long totalData = 0;

    // 二级通道的解码器
    private IDecoder mDecoder2;
    /**
     * The input side of the secondary pipe stays null until the first writeSecData() call.
     */
    PipedInputStream inputStream2;
    PipedOutputStream outputStream2;
    private byte[] decoder2Bytes;
    private int decoder2ReadSize;

    /**
     * Set by interrupt() and by failed pipe writes; run() checks it once per loop pass.
     */
    private boolean isInterrput;

    // 保护解码器的解码与销毁
    private final Object decodeLock = new Object();
    /**
     * Ensures the decoders are destroyed at most once and that no decode starts after that.
     */
    private boolean destroyed;

    PipedOutputStream outputStream;
    PipedInputStream inputStream;

    // 数据不足时的等待间隔（毫秒）
    private final static int INTERNAL_TIME = 50;


    public DecoderThead(IDecoder decoder) {
        super(TAG);
        this.mDecoder = decoder;
        if (decoder != null) {
            decoder.init();
        }
        // 连接到管道
        outputStream = new PipedOutputStream();
        // 64,000-byte buffer; once it is full, PipedOutputStream.write blocks the producer until
        // run() reads.
        inputStream = new PipedInputStream(64 * 1000);
        outputStream2 = new PipedOutputStream();
        // 必须连接，否则读取时出现 IO 错误
        try {
            outputStream.connect(inputStream);
        } catch (Exception e) {
            Logger.e(TAG, "outputStream.connect(inputStream)", e);
        }

        // Opens the PcmUtils files; run() adds encoded and decoded frames to them and closes them
        // when it ends.
        PcmUtils.getInstant().createEncodeFile();
        PcmUtils.getInstant().createPcmFile();
    }

    public long caculateDataTime() {
        // Returns decoded bytes divided by 32; for example 64000 bytes gives 2000.
        return totalData / 32;
    }

    @Override
    public void clearCache() {
        // Drains whatever each pipe currently holds so stale audio is not decoded, then restarts
        // totalData from 0.
        if (inputStream != null) {
            try {
                int available = inputStream.available();
                byte[] data = new byte[available];
                inputStream.read(data);
                Logger.d(TAG, "clearCache");
            } catch (IOException e) {
            }
        }
        if (inputStream2 != null) {
            try {
                int available = inputStream2.available();
                byte[] data = new byte[available];
                inputStream2.read(data);
            } catch (IOException e) {
            }
        }
        totalData = 0;
    }

    @Override
    public void excute() {
        // Starts the thread only from the NEW state, so repeated calls do nothing; a finished
        // thread is not restarted.
        if (getState() == State.NEW) {
            start();
        }
    }

    @Override
    public boolean writeData(byte[] data, int len) {
        try {
            // May block while the pipe buffer is full; an IOException stops the decoding loop
            // through isInterrput.
            outputStream.write(data, 0, len);
        } catch (IOException e) {
            isInterrput = true;
            Logger.e(TAG, "outputStream.write", e);
            return false;
        }
        return true;
    }

    @Override
    public boolean writeSecData(byte[] data, int len) {
        // On the first secondary write, creates and initialises a fresh decoder of the same type;
        // its read size sets the secondary frame size.
        if (mDecoder2 == null && mDecoder != null) {
            mDecoder2 = mDecoder.newDecoder();
            mDecoder2.init();
            decoder2ReadSize = mDecoder2.getReadSize();
            decoder2Bytes = new byte[decoder2ReadSize];
        }
        // 延迟创建管道
        if (inputStream2 == null) {
            inputStream2 = new PipedInputStream(64 * 1000);
            try {
                outputStream2.connect(inputStream2);
            } catch (Exception e) {
                Logger.e(TAG, "outputStream2.connect(inputStream2)", e);
            }
        }
        try {
            outputStream2.write(data, 0, len);
        } catch (IOException e) {
            isInterrput = true;
            Logger.e(TAG, "outputStream2.write", e);
            return false;
        }
        return true;
    }


    @Override
    public void interrupt() {
        synchronized (decodeLock) {
            isInterrput = true;
            // Later calls return here, so each decoder is destroyed at most once.
            if (destroyed) {
                return;
            }
            destroyed = true;
            if (mDecoder != null) {
                mDecoder.destroy();
            }
            if (mDecoder2 != null) {
                mDecoder2.destroy();
            }
        }
    }

    private OnDataDecoderCallback callback;

    @Override
    public void release() {
        // The callback is cleared first, so later callback checks in run() find null while the
        // pipes are drained and the decoders destroyed.
        callback = null;
        clearCache();
        interrupt();

    }

    @Override
    public void setCallback(OnDataDecoderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The primary frame size is fixed once, at thread start.
            int readSize = mDecoder.getReadSize();
            byte[] buffer = new byte[readSize];
            while (true) {
                if (isInterrput || mDecoder == null) {
                    break;
                }
                // 确认数据可以读取
                if (inputStream.available() < readSize &&
                        (inputStream2 == null || inputStream2.available() < decoder2ReadSize)) {
                    // Sleeps 50 ms when neither pipe holds a full frame; for example, with a
                    // 46-byte frame and 30 bytes buffered, nothing is read until 16 more bytes
                    // arrive.
                    Thread.sleep(INTERNAL_TIME);
                    continue;
                }
                //一级通道解码
                int read = 0;
                // The available check and the read are done together under the stream's lock, so a
                // read is attempted only when a full frame is buffered; 100 bytes with a 46-byte
                // frame give two reads and leave 8 bytes.
                synchronized (inputStream) {
                    if (inputStream.available() >= readSize) {
                        read = inputStream.read(buffer);
                    }
                }
                if (read > 0) {
                    // A short read stops the thread entirely instead of decoding a partial frame.
                    if (read != readSize) {
                        break;
                    }
                    // The raw frame is recorded before decoding, and the decoded result, possibly
                    // null, is recorded afterwards.
                    PcmUtils.getInstant().addEncodeData(buffer);
                    byte[] decodeData;
                    // Decoding holds decodeLock so interrupt() cannot destroy the decoder
                    // mid-call; if destruction has already happened, the loop ends.
                    synchronized (decodeLock) {
                        if (destroyed) {
                            break;
                        }
                        decodeData = mDecoder.decode(buffer);
                    }
                    PcmUtils.getInstant().addPcmData(decodeData);
                    // A null result is fatal: both decoders are destroyed, the callback gets
                    // onError, and the thread ends.
                    if (decodeData == null) {
                        Logger.e(TAG, "decode error::");
                        interrupt();
                        if (callback != null) {
                            callback.onError();
                        }
                        break;
                    } else {
                        totalData += decodeData.length;
                        if (callback != null) {
                            callback.onDataDecode(decodeData, decodeData.length);
                        }
                    }
                }
                //二级通道解码
                int read2 = 0;
                // The secondary pipe is polled in the same pass, after the primary frame, so both
                // channels advance together when both have data.
                if (inputStream2 != null) {
                    synchronized (inputStream2) {
                        if (inputStream2.available() >= decoder2ReadSize) {
                            read2 = inputStream2.read(decoder2Bytes);
                        }
                    }
                }
                if (read2 > 0) {
                    if (read2 != decoder2ReadSize) {
                        break;
                    }
                    byte[] decode;
                    synchronized (decodeLock) {
                        if (destroyed) {
                            break;
                        }
                        // Uses the same lock and destroyed check as the primary path.
                        decode = mDecoder2.decode(decoder2Bytes);
                    }
                    if (decode == null) {
                        Logger.e(TAG, "decode error::");
                        interrupt();
                        if (callback != null) {
                            callback.onError();
                        }
                        break;
                    } else {
                        // Secondary PCM also counts toward totalData, so caculateDataTime() covers
                        // both channels.
                        totalData += decode.length;
                        if (callback != null) {
                            callback.onSecDataDecode(decode, decode.length);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception ends the thread after it is logged.
            Logger.e(TAG, "run:::", e);
        } finally {
            try {
                // The PcmUtils files are closed however the loop ends.
                PcmUtils.getInstant().closeEncodeFile();
                PcmUtils.getInstant().closePcmFile();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void writeBeamDataLeft(byte[] data, int len) {
        // Beam data is neither decoded nor buffered; it is forwarded on the caller's thread, and
        // dropped when no callback is set.
        if (callback != null)
            callback.onBeamDataLeft(data, len);
    }

    @Override
    public void writeBeamDataRight(byte[] data, int len) {
        if (callback != null)
            callback.onBeamDataRight(data, len);
    }


}
