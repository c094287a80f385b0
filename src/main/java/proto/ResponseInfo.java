/*
 * Reads type, status and flags from three consecutive bytes starting at the offset; the buffer
 * must hold offset plus 3 bytes.
 */
package proto;

public class ResponseInfo {

    public byte type;
    public byte status;
    public byte flags;
    public byte[] data = new byte[1];

    /** total size = 3B */
    public ResponseInfo(byte[] buffer, int offset) {
        int cursor = offset;
        type = buffer[cursor]; ++cursor;
        status = buffer[cursor]; ++cursor;
        flags = buffer[cursor];
    }
}
