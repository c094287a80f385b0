package proto;

public class ChannelInfo {

    public byte type;       // UINT8, 1B
    public byte flags;      // UINT8, 1B
    public byte channel;    // UINT8, 1B
    public int length;      // INT32, 4B

    /** total size = 8B */
    public ChannelInfo(byte[] buffer, int offset) {
        int cursor = offset;
        type = buffer[cursor]; cursor += 1;
        flags = buffer[cursor]; cursor += 1;
        // one byte skipped
        cursor += 1;
        channel = buffer[cursor]; cursor += 1;
        length = ByteUtils.readInt(buffer, cursor);
    }
}
