/*
 * Implements the hash progress callback with a body that ignores every update.
 */
package proto;

public final class DigestCallback implements HashProgressListener {
    @Override
    public void onProgress(double digest) {
    }
}
