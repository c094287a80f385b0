/*
 * Receives OtaUpdater's numeric states, per-part packet progress and completion.
 */
package app.ota.update;

public interface UpdateCallback {
    void onStateChanged(int state);

    void onPartProgress(int progress, int totalPackets, int partId);

    void onComplete();

}
