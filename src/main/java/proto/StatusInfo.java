/*
 * Reads a 2-byte id and three unsigned bytes x, y and z, five bytes in all from the offset.
 */
package proto;

public class StatusInfo {

    public int id;      // INT16, 2B
    public int x;       // UINT8, 1B
    public int y;       // UINT8, 1B
    public int z;       // UINT8, 1B
    public byte[] extra = new byte[3];

    public StatusInfo(byte[] buffer, int offset) {
        int cursor = offset;
        id = ByteUtils.readShort(buffer, cursor); cursor += 2;
        // Masking with 0xFF keeps each value in 0..255, so byte 0xF0 gives 240 rather than -16.
        x = buffer[cursor] & 0xFF; cursor += 1;
        y = buffer[cursor] & 0xFF; cursor += 1;
        z = buffer[cursor] & 0xFF;
    }
}
