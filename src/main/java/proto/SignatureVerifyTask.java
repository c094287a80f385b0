/*
 * Checks a package's signature with RecoverySystem.verifyPackage and passes its integer progress
 * on to an optional HashProgressListener. Any exception, including a failed verification, is
 * appended as text to the shared buffer and logged. The latch, if present, is counted down in
 * every case, so waiters are released.
 */
package proto;

import android.os.RecoverySystem;

import com.baidu.loglib.LogUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class SignatureVerifyTask extends VerifyTask {

    public final HashProgressListener listener;

    public SignatureVerifyTask(CountDownLatch latch, StringBuffer buffer, File file, HashProgressListener listener) {
        super(latch, buffer, file);
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            RecoverySystem.verifyPackage(file,
                    new RecoverySystem.ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            if (listener != null) {
                                listener.onProgress(progress);
                            }
                        }
                    }, null);
            LogUtils.i("package verify success!");
        } catch (Exception e) {
            buffer.append(e.toString());
            LogUtils.w(e.toString());
        } finally {
            if (latch == null) return;
            latch.countDown();
        }
    }
}
