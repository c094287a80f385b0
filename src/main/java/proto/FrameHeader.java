/*
 * Parses a fixed 24-byte header: seven single bytes at offsets 0 to 6, one skipped byte at offset
 * 7, and four little-endian 32-bit values at offsets 8, 12, 16 and 20, read through
 * ByteUtils.readInt. The data array must hold at least offset + 24 bytes.
 */
package proto;

public class FrameHeader {
    public byte kindA;
    public byte kindB;
    public byte kindC;
    public byte kindD;
    public byte kindE;
    public byte kindF;
    public byte kindG;
    public int sizeOne;
    public int sizeTwo;
    public int sizeThree;
    public int sizeFour;

    public FrameHeader(byte[] data, int offset) {
        int position = offset + 1;

        this.kindA = data[offset];
        int position2 = position + 1;

        this.kindB = data[position];
        int position3 = position2 + 1;

        this.kindC = data[position2];
        int position4 = position3 + 1;

        this.kindD = data[position3];
        int position5 = position4 + 1;

        this.kindE = data[position4];
        int position6 = position5 + 1;

        this.kindF = data[position5];

        this.kindG = data[position6];
        // The byte at offset + 7 is stepped over and not stored.
        int position7 = position6 + 1 + 1;

        this.sizeOne = ByteUtils.readInt(data, position7);
        int position8 = position7 + 4;

        this.sizeTwo = ByteUtils.readInt(data, position8);
        int position9 = position8 + 4;

        this.sizeThree = ByteUtils.readInt(data, position9);
        this.sizeFour = ByteUtils.readInt(data,position9 + 4);
    }
}
