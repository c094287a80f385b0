// Stand-in for the Actions Bluetooth SDK (com.actions.ibluz, vendor, not served): only what
// ActionsOtaEngine calls, under the names the code uses.
package com.actions.ibluz.manager;

/** Dialog messages from the device. */
public interface m {
    void a(int type, int id, c_2 handle);

    void b(int messageId);

    void onCancel();
}
