/*
 * Parses a 64-byte record: index at the offset, two skipped bytes, encType at offset 3, then 60
 * name bytes copied into folderName.
 */
package proto;

public class MusicFolderEntry {

    public byte index;              // INT8, 1B
    /**
     * The constructor never fills it, so it stays zero.
     */
    public byte[] reserved = new byte[2];
    public byte encType;            // UINT8, 1B
    public byte[] folderName;       // BYTE, 60B

    /** total size = 64B */
    public MusicFolderEntry(byte[] buffer, int offset) {
        int cursor = offset;

        folderName = new byte[60];
        index = buffer[cursor]; cursor += 1;
        cursor += 2;
        encType = buffer[cursor]; cursor += 1;
        // Needs 60 bytes from offset 4; a shorter buffer makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(buffer, cursor, folderName, 0, 60);
    }

    public static int getSize() { return 64; }
}
