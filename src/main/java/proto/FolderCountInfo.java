/*
 * Reads one 4-byte int at the given offset; getSize's 4 is the stride BluzClient uses to cut these
 * records.
 */
package proto;

public class FolderCountInfo {

    public int value;       // INT32, 4B

    /** total size = 4B */
    public FolderCountInfo(byte[] buffer, int offset) {
        int cursor = offset;
        value = ByteUtils.readInt(buffer, cursor);
    }

    public static int getSize() { return 4; }
}
