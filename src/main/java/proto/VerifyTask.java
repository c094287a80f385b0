/*
 * Base for verification runnables: holds the file to check, a shared buffer for error text, and an
 * optional completion latch.
 */
package proto;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public abstract class VerifyTask implements Runnable {
    public final File file;
    public final StringBuffer buffer;
    public final CountDownLatch latch;

    public VerifyTask(CountDownLatch latch, StringBuffer buffer, File file) {
        this.file = file;
        this.buffer = buffer;
        this.latch = latch;
    }
}
