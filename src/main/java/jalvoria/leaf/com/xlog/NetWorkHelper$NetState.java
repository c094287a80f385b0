/*
 * Network states, from no connection through Wi-Fi to unknown.
 */
package jalvoria.leaf.com.xlog;

public enum NetWorkHelper$NetState {

    NET_NO,
    NET_2G,
    NET_3G,
    NET_4G,
    NET_WIFI,
    NetState,
    NET_UNKNOWN
}
