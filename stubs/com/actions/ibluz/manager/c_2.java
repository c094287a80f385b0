// Stand-in for the Actions Bluetooth SDK (com.actions.ibluz, vendor, not served): only what
// ActionsOtaEngine calls, under the names the code uses.
package com.actions.ibluz.manager;

/** Dialog handle the device passes with a dialog message; a(option) answers it. */
public interface c_2 {
    void a(int option);
}
