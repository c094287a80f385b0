// Stand-in for the Actions Bluetooth SDK (com.actions.ibluz, vendor, not served): only what
// ActionsOtaEngine calls, under the names the code uses.
package com.actions.ibluz.manager;

/** Custom data received from the device. */
public interface h_2 {
    void a(byte[] data);
}
