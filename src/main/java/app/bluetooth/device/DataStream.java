/*
 * Byte channel over a connection: write bytes, read one value, read into a buffer with a
 * millisecond timeout, and flush.
 */
package app.bluetooth.device;

public interface DataStream {

    public void write(byte[] data) throws Exception;

    public int read() throws Exception;

    public int read(byte[] buffer, int size, int timeoutMillis) throws Exception;

    public void flush() throws Exception;

}
