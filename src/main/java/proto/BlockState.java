package proto;

/**
 * Callbacks reporting a download's pending, start, prepare, progress, pause, finish and failure.
 */
public interface BlockState {
    void onStart();

    void onPending();

    void onPrepare(boolean isDownload, float speed);

    void onProgress(long curSize, long totalSize);

    void onPaused();

    void onFinished(long localSize, long totalSize, String sha256);

    void onFailed(int errCode, String errMsg, long localSize, long totalSize);
}
