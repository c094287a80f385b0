// Stand-in for the Actions Bluetooth SDK (com.actions.ibluz, vendor, not served): only what
// ActionsOtaEngine calls, under the names the code uses.
package com.actions.ibluz.manager;

/** Mode and option changes. */
public interface i_2 {
    void a(int mode);

    void b(byte option);
}
