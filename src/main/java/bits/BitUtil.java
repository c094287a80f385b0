/*
 * Counts and lists the zero bits of a byte array, numbering bits across bytes from the lowest bit
 * of the first byte.
 */
package bits;

public class BitUtil {

    public static int countClearBits(byte[] bits) {
        int result = 0;
        for (int i = 0; i < bits.length; i++) {
            byte value = bits[i];
            // set the lowest clear bit on each pass until every bit is set
            while (value + 1 != 0) {
                // The byte widens to int for the add and the compound assignment narrows it back,
                // so 127 becomes 127|128, narrowed to -1, ending after one pass.
                value |= value + 1;
                result++;
            }
        }
        return result;
    }

    public static int[] clearBitPositions(byte[] bits) {
        int result[] = new int[countClearBits(bits)];
        int numBit = 0;
        int count = 0;
        for (int i = 0; i < bits.length; i++) {
            for (int j = 0; j < 8; j++) {
                if (((1 << j) & bits[i]) == 0) {
                    result[count++] = numBit;
                }

                ++numBit;
            }
        }
        return result;
    }

}
