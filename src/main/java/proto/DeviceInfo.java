/*
 * Decodes a fixed 44-byte device record at a given buffer offset into public fields, advancing a
 * cursor field by field.
 */
package proto;

public class DeviceInfo {

    public byte[] address;  // 32B
    public byte mode;       // UINT8, 1B
    public byte level;      // UINT8, 1B
    public byte status;     // UINT8, 1B
    public byte volume;     // UINT8, 1B
    public byte flagA, flagB, flagC, flagD; // 4B
    public int timestamp;   // INT32, 4B

    /** total size = 44B */
    public DeviceInfo(byte[] buffer, int offset) {
        int cursor = offset;
        address = new byte[32];
        // Copied into a new array, so later changes to the source buffer do not affect the
        // address.
        System.arraycopy(buffer, cursor, address, 0, 32); cursor += 32;
        mode = buffer[cursor]; cursor += 1;
        level = buffer[cursor]; cursor += 1;
        status = buffer[cursor]; cursor += 1;
        volume = buffer[cursor]; cursor += 1;
        flagA = buffer[cursor]; cursor += 1;
        flagB = buffer[cursor]; cursor += 1;
        flagC = buffer[cursor]; cursor += 1;
        flagD = buffer[cursor]; cursor += 1;
        // Starts at offset+40: 32 address bytes plus eight single bytes.
        timestamp = ByteUtils.readInt(buffer, cursor);
    }

    public static int getSize() { return 44; }
}
