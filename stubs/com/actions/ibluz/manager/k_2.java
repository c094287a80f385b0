// Stand-in for the Actions Bluetooth SDK (com.actions.ibluz, vendor, not served): only what
// ActionsOtaEngine calls, under the names the code uses.
package com.actions.ibluz.manager;

/** Hot-plug states: USB host, USB sound, line-in, card. */
public interface k_2 {
    void a(boolean uhost);

    void b(boolean usbSound);

    void c(boolean lineIn);

    void d(boolean card);
}
