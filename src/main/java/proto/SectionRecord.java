/*
 * Parses a 32-byte record: a type byte, a flag byte, then a 30-byte block; sizeBytes returns that
 * length as 0x20.
 */
package proto;

public class SectionRecord {
    public byte typeCode;
    public byte flag;
    public byte[] block = new byte[30];

    public SectionRecord(byte[] data, int offset) {
        int position = offset + 1;
        this.typeCode = data[offset];
        this.flag = data[position];
        System.arraycopy(data, position + 1, this.block, 0, 30);
    }

    public static int sizeBytes() {
        return 0x20;
    }
}
