/*
 * Hashes a file through OtaUtils.computeFileDigest and compares the result with the expected
 * value, ignoring case, logging the time taken and the outcome. A mismatch or any exception is
 * appended as text to the shared buffer instead of being thrown. The latch, when given, is counted
 * down in every case, so a waiting thread can read the buffer once all tasks finish.
 */
package proto;

import com.baidu.loglib.LogUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import ota.util.OtaUtils;

public class HashVerifyTask extends VerifyTask {
    public final String expectedSha;
    public final String fileName;

    public HashVerifyTask(CountDownLatch latch, StringBuffer buffer, File file, String expectedSha, String fileName) {
        super(latch, buffer, file);
        this.expectedSha = expectedSha;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            String computeSHA = OtaUtils.computeFileDigest(file, fileName, null);
            LogUtils.d("sha time:%d", System.currentTimeMillis() - now);

            if (expectedSha.compareToIgnoreCase(computeSHA) == 0) {
                LogUtils.i("%s verify success!", fileName);
            } else {
                LogUtils.w("file %s not equal:localsha:%s,serversha:%s", fileName, computeSHA, expectedSha);
                buffer.append(" file sha not equal");
            }
        } catch (Exception e) {
            buffer.append(" get sha:").append(e.toString());
        } finally {
            if (latch == null) return;
            latch.countDown();
        }
    }
}
