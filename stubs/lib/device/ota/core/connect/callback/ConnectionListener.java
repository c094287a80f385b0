// Stand-in for the earbud vendor OTA SDK's connection callback (not served): what BesOtaEngine
// receives from DeviceConnector.
package lib.device.ota.core.connect.callback;

public interface ConnectionListener {
    void onDataReceived(byte[] data);

    void onConnectionStateChanged(boolean connected);
}
