/*
 * Checks one downloaded block against the digest value stored with it. The constructor picks the
 * digest algorithm named by the block and, unless allowUnknown is set, first hashes the bytes
 * between the block start and the current file position. write then appends each buffer to the
 * file, feeds it to the same digest and advances the block. verify compares the final hex digest
 * with the block's saved value and resets the block on mismatch. Encrypted blocks skip hashing and
 * always pass verify.
 */
package proto;

import proto.BlockInfo;

import com.baidu.loglib.LogUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

import ota.util.OtaUtils;

public class BlockChecker {
    public final int index;
    public final BlockInfo block;
    public final RandomAccessFile file;
    public MessageDigest digest = null;
    public final boolean allowUnknown;
    public final boolean skipDigest;

    public BlockChecker(int index, BlockInfo block, RandomAccessFile file, boolean allowUnknown) {
        this.index = index;
        this.block = block;
        this.skipDigest = block.isEncrypted();
        this.file = file;
        this.allowUnknown = allowUnknown;

        String digest = block.getSaveName();
        String expect = block.getSavedVersion();
        try {
            // A digest is created only for an unencrypted block whose algorithm name and expected
            // value are both non-empty; otherwise digest stays null and verify falls back on
            // allowUnknown.
            if (!this.skipDigest && digest.length() > 0 && expect.length() > 0) {
                this.digest = MessageDigest.getInstance(digest);
                if (!allowUnknown) {
                    // A resumed block: the bytes already in the file go into the digest first.
                    long pos = file.getFilePointer();
                    byte[] buf = new byte[8192];
                    file.seek(block.getStart());
                    // Example: block start 1000 and pointer 21000 give 20000 bytes, read as 8192,
                    // 8192 and 3616; a read returning 0 or -1 ends the loop early.
                    for (long left = pos - block.getStart(); left > 0; ) {
                        int n = file.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n <= 0) {
                            break;
                        }
                        this.digest.update(buf, 0, n);
                        left -= n;
                    }
                    // Restoring the pointer makes later writes continue after the bytes already
                    // present instead of overwriting them from the block start.
                    file.seek(pos);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or an I/O error, is only logged; the
            // object is still built and digest may be null.
            LogUtils.w(e.toString());
        }
    }

    /**
     * Writes len bytes at the file's current pointer and hashes the same bytes; blockBase is
     * passed only to block.advance. A null buffer still advances the block by len without writing
     * or hashing.
     */
    public void write(byte[] buffer, int offset, int blockBase, int len) throws IOException {
        if (buffer != null) {
            this.file.write(buffer, offset, len);
        }
        if (!(buffer == null || this.skipDigest || this.digest == null)) {
            this.digest.update(buffer, offset, len);
        }
        this.block.advance(blockBase, len);
    }

    /**
     * Call once per block: MessageDigest.digest() resets the digest, so a second call would
     * compare the hash of nothing.
     */
    public boolean verify() {
        String stream;
        if (!this.skipDigest) {
            if (this.digest != null) {
                stream = OtaUtils.toHexString(this.digest.digest());
            } else if (this.allowUnknown) {
                // 无法计算摘要时视为通过
                stream = null;
            } else {
                stream = "";
            }
        } else {
            stream = null;
        }
        String expect = this.block.getSavedVersion();
        // A null stream means the check is waived; otherwise the hex digest must equal the saved
        // value, ignoring case.
        boolean ok = stream == null || stream.equalsIgnoreCase(expect);
        if (ok) {
            LogUtils.d("thread[%d] block[%d]-checkSha[%d] success", Integer.valueOf(this.index), Integer.valueOf(this.block.getIndex()), Integer.valueOf(stream != null ? stream.length() : 0));
        } else {
            LogUtils.e("thread[%d] block[%d]-checkSha fail:stream=%s,block=%s", Integer.valueOf(this.index), Integer.valueOf(this.block.getIndex()), stream, expect);
        }
        // A failed block is reset before false is returned.
        if (!ok) {
            this.block.reset();
        }
        return ok;
    }
}
