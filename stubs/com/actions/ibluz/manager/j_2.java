// Stand-in for the Actions Bluetooth SDK (com.actions.ibluz, vendor, not served): only what
// ActionsOtaEngine calls, under the names the code uses.
package com.actions.ibluz.manager;

/** EQ, volume, mode and battery changes. */
public interface j_2 {
    void a(int eq);

    void b(int volume, boolean mute);

    void c(int mode);

    void d(int battery, boolean enough);
}
