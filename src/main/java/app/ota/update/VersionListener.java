/*
 * Receives the trimmed device version and module number from a version answer.
 */
package app.ota.update;

public interface VersionListener {
    void onVersion(String message1, String message2);
}
