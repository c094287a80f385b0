package proto;

/**
 * Callbacks reporting a block's start, pause, failure, ranges, speed and received data.
 */
public interface BlockState {
    void onStart();

    void onFailure(int code, String message, long position, long length);

    void onPause();

    void onSpeedUpdate(boolean complete, float speed);

    void onComplete();

    void onRangeUpdate(long position, long length);

    void onDataReceived(long offset, long length, String hash);
}
