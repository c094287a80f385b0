/*
 * Reads only the first byte at offset into kind; the 3-byte tail array stays zeroed.
 */
package proto;

public class PacketMeta {
    public byte kind;
    public byte[] tail = new byte[3];

    public PacketMeta(byte[] data, int offset) {
        kind = data[offset];
    }
}
