/*
 * Parses a fixed 318-byte record: two kind bytes, a 64-byte payload, then four groups of one flag
 * byte and a payload of 92, 52, 52 and 52 bytes. Each payload is copied into its own preallocated
 * array, so the object does not share the source buffer.
 */
package proto;

public class DataBlock {
    public byte kindA;
    public byte kindB;
    public byte flagD;
    public byte flagF;
    public byte flagH;
    public byte flagJ;
    public byte[] payload64 = new byte[64];
    public byte[] payload92 = new byte[92];
    public byte[] payload52A = new byte[52];
    public byte[] payload52B = new byte[52];
    public byte[] payload52C = new byte[52];

    /**
     * Offsets from the start: flagD 66, payload92 67, flagF 159, payload52A 160, flagH 212,
     * payload52B 213, flagJ 265, payload52C 266 to 317; data must hold offset + 318 bytes.
     */
    public DataBlock(byte[] data, int offset) {
        int position = offset + 1;
        this.kindA = data[offset];
        this.kindB = data[position];
        int positionAfterB = position + 1;
        System.arraycopy(data, positionAfterB, this.payload64, 0, 64);
        int positionAfterPayload64 = positionAfterB + 64;
        int position2 = positionAfterPayload64 + 1;
        this.flagD = data[positionAfterPayload64];
        System.arraycopy(data, position2, this.payload92, 0, 92);
        int positionAfterPayload92 = position2 + 92;
        int position3 = positionAfterPayload92 + 1;
        this.flagF = data[positionAfterPayload92];
        System.arraycopy(data, position3, this.payload52A, 0, 52);
        int positionAfterPayload52A = position3 + 52;
        int position4 = positionAfterPayload52A + 1;
        this.flagH = data[positionAfterPayload52A];
        System.arraycopy(data, position4, this.payload52B, 0, 52);
        int positionAfterPayload52B = position4 + 52;
        this.flagJ = data[positionAfterPayload52B];
        System.arraycopy(data, positionAfterPayload52B + 1, this.payload52C, 0, 52);
    }
}
