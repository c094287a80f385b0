/*
 * Stores only the byte at offset as kind; the tail array is never filled.
 */
package proto;

public class PacketTail {
    public byte kind;
    public byte[] tail = new byte[3];

    public PacketTail(byte[] data, int offset) {
        kind = data[offset];
    }
}
