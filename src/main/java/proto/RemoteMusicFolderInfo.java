/*
 * Parses a 70-byte record: beginIndex and endIndex as two shorts, one encType byte, then 65 raw
 * folder-name bytes, and logs each construction at debug level.
 */
package proto;

import android.util.Log;

import java.util.Arrays;

public class RemoteMusicFolderInfo {

    public short beginIndex;           // INT16, 2B
    public short endIndex;           // INT16, 2B
    public byte encType;  // UINT8, 1B
    public byte[] folderName = new byte[65];   // BYTE, 65B

    /** total size = 70B */
    public RemoteMusicFolderInfo(byte[] buffer, int offset) {
        Log.d("ContentValues", "RemoteMusicFolderInfo() called with:  offset = [" + offset + "]");
        int cursor = offset;
        beginIndex = ByteUtils.readShort(buffer, cursor); cursor +=2;
        endIndex = ByteUtils.readShort(buffer, cursor); cursor +=2;
        encType = buffer[cursor]; cursor += 1;
        // Copies all 65 bytes, so the buffer must hold offset plus 70 bytes or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(buffer, cursor, folderName, 0, folderName.length);
    }

    @Override
    public String toString() {
        // Prints the name as raw byte values, not as decoded text.
        return " beginIndex :" + beginIndex +" endIndex :"+endIndex
                +" encType :" +encType+" folderNameBuffer :"+ Arrays.toString(folderName) ;
    }

    public static int getSize() { return 70; }
}
