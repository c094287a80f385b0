/*
 * Copies 22 consecutive bytes starting at offset into slotA through slotV in order, so slotA is
 * data[offset] and slotV is data[offset + 21]. size() reports 24 bytes, two more than the
 * constructor reads; the 2-byte reserved array matches that gap but is left zeroed, since nothing
 * copies into it.
 */
package proto;

public class HeaderBlock {
    public byte[] reserved = new byte[2];
    public byte slotA;
    public byte slotB;
    public byte slotC;
    public byte slotD;
    public byte slotE;
    public byte slotF;
    public byte slotG;
    public byte slotH;
    public byte slotI;
    public byte slotJ;
    public byte slotK;
    public byte slotL;
    public byte slotM;
    public byte slotN;
    public byte slotO;
    public byte slotP;
    public byte slotQ;
    public byte slotR;
    public byte slotS;
    public byte slotT;
    public byte slotU;
    public byte slotV;

    /**
     * Each positionN equals offset + N, so slotT reads offset + 19 and the last two slots read
     * offset + 20 and offset + 21; the array must hold at least offset + 22 bytes.
     */
    public HeaderBlock(byte[] data, int offset) {
        int position = offset + 1;
        this.slotA = data[offset];
        int position2 = position + 1;
        this.slotB = data[position];
        int position3 = position2 + 1;
        this.slotC = data[position2];
        int position4 = position3 + 1;
        this.slotD = data[position3];
        int position5 = position4 + 1;
        this.slotE = data[position4];
        int position6 = position5 + 1;
        this.slotF = data[position5];
        int position7 = position6 + 1;
        this.slotG = data[position6];
        int position8 = position7 + 1;
        this.slotH = data[position7];
        int position9 = position8 + 1;
        this.slotI = data[position8];
        int position10 = position9 + 1;
        this.slotJ = data[position9];
        int position11 = position10 + 1;
        this.slotK = data[position10];
        int position12 = position11 + 1;
        this.slotL = data[position11];
        int position13 = position12 + 1;
        this.slotM = data[position12];
        int position14 = position13 + 1;
        this.slotN = data[position13];
        int position15 = position14 + 1;
        this.slotO = data[position14];
        int position16 = position15 + 1;
        this.slotP = data[position15];
        int position17 = position16 + 1;
        this.slotQ = data[position16];
        int position18 = position17 + 1;
        this.slotR = data[position17];
        int position19 = position18 + 1;
        this.slotS = data[position18];
        int position20 = position19 + 1;
        this.slotT = data[position19];
        this.slotU = data[position20];
        this.slotV = data[position20 + 1];
    }

    /**
     * Constant record length 0x18, which is 24; the 2 bytes past slotV count toward it though they
     * are never read.
     */
    public static int size() {
        return 0x18;
    }
}
