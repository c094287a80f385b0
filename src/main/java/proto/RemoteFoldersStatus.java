/*
 * Builds a status from two sources: major, minor and code come from the bytes of arg1, while name
 * and count come from the payload buffer.
 */
package proto;

import android.util.Log;

import util.ByteFormat;

public class RemoteFoldersStatus {

    public byte major,minor;
    public short code;
    public String name;
    public int count;       // INT32, 4B

    public RemoteFoldersStatus(int arg1,byte[] buffer) {
        byte[] bytes = ByteFormat.Numbers.toBytes(arg1);
        Log.d("ContentValues", "RemoteMusicFoldersStatusInfo() called with: arg1 = [" + ByteFormat.toText(bytes, bytes.length)+ "], buffer = [" + ByteFormat.toText(buffer, buffer.length) + "]");

        int cursor = 0;
        major = bytes[cursor]; cursor += 1;
        minor = bytes[cursor]; cursor += 1;
        code = ByteFormat.Numbers.readShort(bytes,cursor);
        // The cursor restarts at 0 because the following fields are read from buffer, not from the
        // arg1 bytes.
        cursor=0;
        name = ByteFormat.readString(buffer,cursor);
        // count sits at fixed offset 6 of buffer, whatever length the name from readString has.
        cursor += 6;
        count = ByteFormat.Numbers.readInt(buffer,cursor);
    }
}
