/*
 * Holds the progress of one contiguous byte range of a download and round-trips it through JSON so
 * an interrupted download can resume. The range runs from startPos to the inclusive endPos.
 * readPos marks the next source byte and writePos the next file offset. advance moves them by
 * separate amounts, so bytes written can differ from bytes read. writeTo stores each block at its
 * own index in the parent's "ls" array under short keys, and the JSONObject constructor reads the
 * same keys back, rewinding the block when its file is gone. The IV and digest are kept as strings
 * and turned back into bytes two hex digits at a time.
 */
package proto;

import android.text.TextUtils;

import proto.BlockCallback;
import proto.BlockInfo;
import com.baidu.loglib.LogUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import ota.util.OtaUtils;

public class DownloadBlock implements BlockInfo {

    /**
     * Position of this block in the saved "ls" array and the number it is created with.
     */
    public int index = 0;
    public long readPos = 0;
    /**
     * Last byte of the range, inclusive: startPos 0 with blockLength 100 gives endPos 99.
     */
    public long endPos = 0;

    // write position the block starts from
    public long writeBase = 0;
    // downloaded = readPosition - startPosition
    public long downloaded = 0;

    /**
     * Length of the whole file, not of this block; isComplete compares the file on disk against
     * it.
     */
    public long totalLength = 0;
    public long blockLength = 0;
    public long contentLength = 0;
    public long startPos = 0;
    public long writePos = 0;

    /**
     * Set only by the JSON constructor when the saved file no longer exists, telling the caller
     * the saved state must be rewritten.
     */
    public boolean missing = false;
    public String filePath = "";
    public String iv = "";
    public String digest = "";
    public boolean encrypted;

    public String saveVersion = "";
    public String saveName = "";

    /**
     * Starts a fresh block with nothing read: readPos and writePos both sit at startPos, and a
     * zero blockLength leaves endPos one below startPos.
     */
    public DownloadBlock(int threadIndex, File targetFile,
                         long totalLength, long startPos, long blockLength, long contentLength,
                         boolean encrypted, BlockCallback callback) {
        this.totalLength = totalLength;
        this.encrypted = encrypted;
        this.contentLength = contentLength;
        this.blockLength = blockLength;
        this.endPos = blockLength + startPos - 1;
        writeBase = startPos;
        this.downloaded = 0L;
        this.startPos = startPos;
        this.readPos = startPos;
        this.writePos = writeBase;
        this.filePath = targetFile.getAbsolutePath();
        this.index = threadIndex;
    }


    /**
     * Missing keys fall back to 0 or an empty string through the opt getters; an exception is
     * logged and keeps whatever fields were read before it.
     */
    public DownloadBlock(JSONObject object) {
        synchronized (this) {
            try {
                this.index = object.optInt("i");
                this.startPos = object.optLong("f");
                this.endPos = object.optLong("t");
                this.readPos = object.optLong("rp");
                this.writePos = object.optLong("wp");
                this.writeBase = object.optLong("w");
                this.totalLength = object.optLong("l");
                this.blockLength = object.optLong("bl");
                this.contentLength = object.optLong("obl");
                this.filePath = object.optString("sf");
                this.saveName = object.optString("sn");
                this.saveVersion = object.optString("sv");
                this.iv = object.optString("iv");
                this.digest = object.optString("pd");

                this.encrypted = object.optInt("e") == 1;
                File file = new File(this.filePath);
                // With no file on disk the bytes recorded as read are gone, so both positions go
                // back to the block start.
                if (!file.exists()) {
                    missing = true;
                    this.readPos = this.startPos;
                    this.writePos = this.writeBase;
                    LogUtils.e("block[%d] file isn't exist, reset", index);
                }
                // Derived from the positions rather than stored, so it also matches readPos after
                // the rewind above.
                this.downloaded = this.readPos - this.startPos;
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    @Override
    public void writeTo(JSONObject parent) {
        synchronized (this) {
            try {
                // The first block written creates the shared array; later blocks add to it.
                JSONArray array = parent.optJSONArray("ls");
                if (array == null) {
                    array = new JSONArray();
                    parent.put("ls", array);
                }

                JSONObject object = new JSONObject();
                object.put("i", index);
                object.put("f", startPos);
                object.put("t", endPos);
                object.put("rp", readPos);
                object.put("wp", writePos);
                object.put("w", writeBase);
                object.put("l", totalLength);
                object.put("bl", blockLength);
                object.put("obl", contentLength);
                object.put("e", encrypted ? 1 : 0);
                object.put("sf", filePath);
                // Optional strings are left out when empty; optString reads them back as "" again.
                if (!TextUtils.isEmpty(saveName))
                    object.put("sn", saveName);
                if (!TextUtils.isEmpty(saveVersion))
                    object.put("sv", saveVersion);
                if (!TextUtils.isEmpty(iv))
                    object.put("iv", iv);
                if (!TextUtils.isEmpty(digest))
                    object.put("pd", digest);

                // Written at the block's own index, so saving a block again replaces its earlier
                // entry; org.json pads any gap below the index with nulls, which prepareBlocks
                // skips.
                array.put(index, object);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    @Override
    public boolean isEncrypted() {
        return this.encrypted;
    }

    @Override
    public void setIv(byte[] ivs) {
        this.iv = OtaUtils.toHexString(ivs);
    }

    @Override
    public byte[] getIv() {
        if (TextUtils.isEmpty(iv))
            return null;
        // Each pair of hex digits gives one byte, e.g. "0aff" becomes {0x0A, (byte) 0xFF}.
        byte[] out = new byte[iv.length() >> 1];
        for (int j = 0; j < out.length; j++)
            out[j] = (byte) Integer.parseInt(iv.substring(2 * j, 2 * j + 2), 16);
        return out;
    }

    @Override
    public void setDigest(byte[] digest) {
        // An empty array leaves the previous digest in place.
        if (digest.length > 0)
            this.digest = OtaUtils.toHexString(digest);
    }

    @Override
    public long getDownloaded() {
        return this.downloaded;
    }

    @Override
    public String getSaveName() {
        return saveName;
    }

    @Override
    public long getStart() {
        return startPos;
    }

    @Override
    public long getWritePos() {
        return writePos;
    }

    @Override
    public byte[] getDigest() {
        String digest = this.digest;
        if (TextUtils.isEmpty(digest))
            return null;

        digest = digest.toLowerCase();
        byte[] out = new byte[digest.length() >> 1];

        // two hex chars per byte
        for (int i = 0, j = 0; j < digest.length() && i <= digest.length() - 1; i += 2, j++) {
            // High digit shifted four bits, OR the low digit: "a1" gives (byte) 0xA1.
            out[j] = (byte) ((byte) Character.digit(digest.charAt(i), 16) << 4
                    | (byte) Character.digit(digest.charAt(i + 1), 16));
        }

        return out;
    }

    @Override
    public void reset() {
        // Rewinds the positions only; bytes already in the file stay and are written over on the
        // next pass.
        this.downloaded = 0L;
        this.readPos = this.startPos;
        this.writePos = this.writeBase;

        LogUtils.w("block [%d] reset", index);
    }

    @Override
    public int getPayloadLength() {
        // Block bytes not counted as content, less 16: blockLength 1040 and contentLength 1000
        // give 24.
        return (int) (blockLength - contentLength - 16);
    }

    @Override
    public String getSavedVersion() {
        return saveVersion;
    }

    /**
     * Download has completed.
     */
    public boolean isComplete() {
        boolean all = true;
        // FileDownloader.openFile grows the file to one byte past totalLength and only a
        // successful closeFile trims it, so a file still being written fails the length test
        // below.
        if (this.readPos - endPos == 1) { // if read offset read the end of current block,
            // check if file's length is right
            File threadFile = new File(this.filePath);
            if (!threadFile.exists() || threadFile.length() != this.totalLength) {
                all = false;
            }
        } else {
            all = false;
        }
        return all;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public long getReadPos() {
        return readPos;
    }

    @Override
    public void advance(int bytes, int crypted) {
        // readPos and writePos can advance by different amounts. downloaded follows readPos.
        synchronized (this) {
            // Done under the lock so a concurrent writeTo sees positions and downloaded from the
            // same step.
            readPos += bytes;
            writePos += crypted;
            downloaded = readPos - startPos;
        }
    }

    @Override
    public long getEnd() {
        return endPos;
    }
}
