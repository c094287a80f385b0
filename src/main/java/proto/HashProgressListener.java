package proto;

public interface HashProgressListener {
    /**
     * DownloadTask2 forwards RecoverySystem's int progress here, widened to double.
     */
    void onProgress(double progress);
}
