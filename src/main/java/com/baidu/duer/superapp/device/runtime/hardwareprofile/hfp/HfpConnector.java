/*
 * Single-method contract for requesting an HFP connection, implemented by HfpWork and
 * HfpWorkDelegate.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.hfp;

public interface HfpConnector {
    void connectHfp();
}
