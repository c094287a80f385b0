/*
 * Fixed-size byte buffer that keeps the most recently written bytes, overwriting the oldest once
 * full. It has only a write path.
 */
package com.baidu.duer.superapp.device.util;

public class RingBuffer {
    private byte[] buffer;

    private int writePos;
    /**
     * Count of valid bytes, which stays at capacity once the buffer has wrapped.
     */
    private int dataEnd;
    private int capacity;

    public RingBuffer(int capacity) {
        buffer = new byte[capacity];
        writePos = 0;
        dataEnd = 0;
        this.capacity = buffer.length;
    }

    /**
     * Data that fits is copied in place. Otherwise the end of the array is filled and the rest
     * wraps to the start. With capacity 10, writePos 8 and 5 bytes, two go to indexes 8 and 9,
     * three go to 0 to 2, and writePos becomes 3.
     */
    public void write(byte[] data) {
        if (writePos + data.length <= capacity) {
            System.arraycopy(data, 0, buffer, writePos, data.length);
            writePos += data.length;

            if (dataEnd < capacity) {
                dataEnd += data.length;
            }
        } else {
            System.arraycopy(data, 0, buffer, writePos, capacity - writePos);
            dataEnd = capacity;

            int lastCopyLen = data.length - (dataEnd - writePos);
            System.arraycopy(data, dataEnd - writePos, buffer, 0, lastCopyLen);
            writePos = lastCopyLen;
        }
    }
}
