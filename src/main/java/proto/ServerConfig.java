/*
 * Holds the server host and path strings, each stored Base64-encoded and decoded at class load.
 * getUrl joins PATH_D to the test host or the default host, depending on SdkInitializer.testMode.
 * The setters take Base64 input and decode it before storing.
 */
package proto;

import android.util.Base64;

import app.ota.api.SdkInitializer;

public class ServerConfig {
    public static final String TEST_HOST = new String(Base64.decode("aHR0cDovLzEwLjIwNS4zNC4xMjo4NTA1", Base64.NO_WRAP));
    public static String defaultHost = new String(Base64.decode("aHR0cHM6Ly9vdGEuYmFpZHUuY29t", Base64.NO_WRAP));
    public static String overrideHost = "";
    public static final String PATH_A = new String(Base64.decode("L3YyL2RlbGl2ZXJ5", Base64.NO_WRAP));
    public static final String PATH_B = new String(Base64.decode("L3YyL2RlbGl2ZXJ5LXRwbA==", Base64.NO_WRAP));
    public static final String PATH_C = new String(Base64.decode("L2FwaS9kZXZyZXBvcnQ=", Base64.NO_WRAP));
    public static final String PATH_D = new String(Base64.decode("L3YyL2dldEluZm8=", Base64.NO_WRAP));

    public static String getUrl() {
        return SdkInitializer.testMode ? (TEST_HOST + PATH_D) : (defaultHost + PATH_D);
    }

    public static void setDefaultHost(String host) {
        // The argument must be valid Base64; otherwise Base64.decode throws
        // IllegalArgumentException and the host is left unchanged.
        defaultHost = new String(Base64.decode(host, Base64.NO_WRAP));
    }

    public static void setOverrideHost(String host) {
        overrideHost = new String(Base64.decode(host, Base64.NO_WRAP));
    }
}
