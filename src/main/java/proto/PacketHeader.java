/*
 * Holds seven bytes that toBytes copies in order into a new 8-byte array, which
 * BluzClient.requestDeviceInfo sends as its payload.
 */
package proto;

public class PacketHeader {

    public byte byte0;
    public byte byte1;
    public byte byte2;
    public byte byte3;
    public byte byte4;
    public byte byte5;
    public byte byte6;

    // 8 bytes, the last one stays 0
    public byte[] toBytes() {
        byte[] bytes = new byte[8];
        bytes[0] = byte0;
        bytes[1] = byte1;
        bytes[2] = byte2;
        bytes[3] = byte3;
        bytes[4] = byte4;
        bytes[5] = byte5;
        bytes[6] = byte6;
        return bytes;
    }
}
