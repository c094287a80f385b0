/*
 * Parses a variable-length frame whose layout depends on a flag word: a little-endian 32-bit
 * frameId, one type byte, then up to five optional sections selected by bits 0x1000000 through
 * 0x10000000. Each section is a type byte followed by a fixed block of 64, 92, 52, 52 or 52 bytes.
 * Present sections sit back to back in bit order; absent ones leave their block null and type byte
 * 0. frameSize gives the byte length of a frame for the same flags, so a caller can step from one
 * frame to the next.
 */
package proto;

public class ExtendedFrame {
    public int frameId;
    public byte typeB;
    public byte typeC;
    public byte typeE;
    public byte typeG;
    public byte typeI;
    public byte typeK;
    public byte[] block64 = null;
    public byte[] block92 = null;
    public byte[] block52A = null;
    public byte[] block52B = null;
    public byte[] block52C = null;

    public ExtendedFrame(byte[] data, int offset, int flags) {
        this.frameId = ByteUtils.readInt(data, offset);
        int position = offset + 4;

        // position2 is the moving cursor; after typeB it points at offset + 5.
        int position2 = position + 1;

        this.typeB = data[position];
        if ((0x1000000 & flags) != 0) {
            int position3 = position2 + 1;
            this.typeC = data[position2];

            this.block64 = new byte[64];
            System.arraycopy(data, position3, this.block64, 0, 64);
            // Each present section moves the cursor by 1 + block length, so later sections follow
            // whichever earlier ones are present.
            position2 = position3 + 64;
        }

        if ((0x2000000 & flags) != 0) {
            int position4 = position2 + 1;
            this.typeE = data[position2];

            this.block92 = new byte[92];
            System.arraycopy(data, position4, this.block92, 0, 92);
            position2 = position4 + 92;
        }

        if ((0x4000000 & flags) != 0) {
            int position5 = position2 + 1;
            this.typeG = data[position2];

            this.block52A = new byte[52];
            System.arraycopy(data, position5, this.block52A, 0, 52);
            position2 = position5 + 52;
        }

        if ((0x8000000 & flags) != 0) {
            int position6 = position2 + 1;
            this.typeI = data[position2];

            this.block52B = new byte[52];
            System.arraycopy(data, position6, this.block52B, 0, 52);
            position2 = position6 + 52;
        }

        if ((0x10000000 & flags) != 0) {
            int position7 = position2 + 1;
            this.typeK = data[position2];

            this.block52C = new byte[52];
            System.arraycopy(data, position7, this.block52C, 0, 52);
        }
    }

    /**
     * Example: flags 0x1000000 | 0x4000000 give 70 + 53 = 123; no flag bits give 5; all five give
     * 322.
     */
    public static int frameSize(int flags) {
        // 5 counts frameId and typeB; 70 adds the first section's 1 + 64 bytes.
        int total = ((flags & 0x1000000) != 0) ? 70 : 5;

        if ((flags & 0x2000000) != 0) {
            total++;
            total += 92;
        }

        if ((flags & 0x4000000) != 0) {
            total++;
            total += 52;
        }

        if ((flags & 0x8000000) != 0) {
            total++;
            total += 52;
        }

        if ((flags & 0x10000000) != 0) {
            total++;
            total += 52;
        }
        return total;
    }
}
