/*
 * Outgoing sink: OtaUpdater hands every frame it builds to send.
 */
package app.ota.update;

public interface FrameSender {
    void send(byte[] data);

}
