package com.baidu.duer.superapp.viewmodel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web page's Bluetooth mesh calls (BaseWebFragment: each member below names the page handler it
 * serves). The scan is the phone's Bluetooth LE scan for unprovisioned mesh devices (Mesh Provisioning
 * Service 0x1827). This product ships no mesh stack, so the network the page builds is kept here: its
 * keys (enableMesh), the nodes provisioned from the scan with their unicast addresses, subscriptions and
 * states. Messages to nodes (mesh data, state queries) have no stack to carry them and are only logged.
 * Answers: {"status":0,...}; 1 Bluetooth off, 2 parameter error, 3 mesh not enabled, 4 device not found.
 */
public class MeshSessionController implements SessionController {
    private static final String TAG = "Mesh";

    private static final ParcelUuid PROVISIONING = ParcelUuid.fromString("00001827-0000-1000-8000-00805f9b34fb");
    /** Mesh state of the process: scanned devices (address -> name), network keys, nodes (address -> node). */
    private static final Map<String, String> seen = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, JSONObject> nodes = Collections.synchronizedMap(new LinkedHashMap<>());
    private static JSONObject network;
    private static int nextAddress = 2;
    private static ScanCallback scan;

    private static JSONObject parse(String data) {
        try {
            return new JSONObject(data == null ? "{}" : data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String answer(int status, String key, Object value) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", status);
            o.put(key, value);
        } catch (Exception e) {
            // ignored
        }
        return o.toString();
    }

    private static boolean bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private static JSONObject node(String data) {
        return nodes.get(parse(data).optString("mac"));
    }

    /** startLeScan */
    @Override
    public void startLogin(ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner, Activity activity, String cuid, Integer showMode, boolean isLogin) {
        BluetoothLeScanner scanner = bluetoothOn() ? BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
        if (scanner == null || scan != null) {
            Logger.t(TAG).i("startLeScan: " + (scanner == null ? "bluetooth off" : "already scanning"));
            return;
        }
        scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                seen.put(result.getDevice().getAddress(), String.valueOf(result.getDevice().getName()));
            }
        };
        try {
            scanner.startScan(Collections.singletonList(new ScanFilter.Builder().setServiceUuid(PROVISIONING).build()),
                    new ScanSettings.Builder().build(), scan);
            Logger.t(TAG).i("startLeScan: scanning for unprovisioned mesh devices");
        } catch (SecurityException e) {
            scan = null;
            Logger.t(TAG).i("startLeScan: no scan permission");
        }
    }

    /** stopLeScan */
    @Override
    public void clearSession() {
        if (scan != null && bluetoothOn()) {
            try {
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scan);
            } catch (SecurityException e) {
                // the scan ends with the permission
            }
        }
        scan = null;
    }

    /** The page is closed while a scan or reconnect it started runs. */
    @Override
    public void reset() {
        clearSession();
    }

    /** enableMesh: the network's keys. */
    @Override
    public String resolveToken(ViewModelStoreOwner owner, LifecycleOwner lifecycleOwner, String token) {
        JSONObject config = parse(token);
        if (config.optString("netKey").isEmpty() || config.optString("appKey").isEmpty()) {
            return answer(2, "msg", "Parameter error");
        }
        if (!bluetoothOn()) {
            return answer(1, "msg", "Bluetooth off");
        }
        network = config;
        return answer(0, "nodes", new JSONArray(nodes.keySet()));
    }

    /** provisionDevice: a scanned device joins the network under the next unicast address. */
    @Override
    public String formatLabel(String input) {
        String mac = parse(input).optString("mac");
        if (mac.isEmpty()) {
            return answer(2, "msg", "Parameter error");
        }
        if (network == null) {
            return answer(3, "msg", "Mesh not enabled");
        }
        if (!seen.containsKey(mac) && !nodes.containsKey(mac)) {
            return answer(4, "msg", "Device not found");
        }
        JSONObject node = nodes.get(mac);
        if (node == null) {
            node = new JSONObject();
            try {
                node.put("unicastAddress", nextAddress++).put("subscriptions", new JSONArray()).put("state", new JSONObject());
            } catch (Exception e) {
                // ignored
            }
            nodes.put(mac, node);
        }
        return answer(0, "unicastAddress", node.optInt("unicastAddress"));
    }

    /** removeMeshDevice */
    @Override
    public void hideHint(String hint) {
        nodes.remove(parse(hint).optString("mac"));
    }

    /** addMeshSubscription: {"mac", "groupAddress"} */
    @Override
    public void setAccount(String account) {
        JSONObject node = node(account);
        if (node != null) {
            onSuccess(account);
            node.optJSONArray("subscriptions").put(parse(account).opt("groupAddress"));
        }
    }

    /** deleteMeshSubscription: {"mac", "groupAddress"} */
    @Override
    public void onSuccess(String state) {
        JSONObject node = node(state);
        Object group = parse(state).opt("groupAddress");
        if (node != null && group != null) {
            JSONArray list = node.optJSONArray("subscriptions");
            for (int i = list.length() - 1; i >= 0; i--) {
                if (String.valueOf(group).equals(String.valueOf(list.opt(i)))) {
                    list.remove(i);
                }
            }
        }
    }

    /** updateMeshSubscription: {"mac", "oldGroupAddress", "groupAddress"} */
    @Override
    public void showHint(String hint) {
        JSONObject request = parse(hint);
        try {
            onSuccess(new JSONObject(hint).put("groupAddress", request.opt("oldGroupAddress")).toString());
        } catch (Exception e) {
            return;
        }
        setAccount(hint);
    }

    /** setMeshState: {"mac", "state": {...}} */
    @Override
    public void onError(String error) {
        JSONObject node = node(error), state = parse(error).optJSONObject("state");
        if (node != null && state != null) {
            try {
                node.put("state", state);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /** getMeshState: the node's last state (no stack to ask the node itself). */
    @Override
    public void getState(String state) {
        JSONObject node = node(state);
        Logger.t(TAG).i("getMeshState: " + (node == null ? "unknown node" : node.opt("state")));
    }

    /** sendMeshData */
    @Override
    public void dismissDialog(String text) {
        Logger.t(TAG).i("sendMeshData to " + parse(text).optString("mac") + ": no mesh stack to carry it");
    }

    /** rebuildMeshConnect */
    @Override
    public void showDialog(String text) {
        Logger.t(TAG).i("rebuildMeshConnect: " + getAccount());
    }

    /** gotoApplianceDetail */
    @Override
    public void notifyChange(String text) {
        Logger.t(TAG).i("gotoApplianceDetail " + text + ": this app has no appliance page");
    }

    /** isMeshConnected: a proxy link needs Bluetooth, an enabled network and a node to connect to. */
    @Override
    public String getAccount() {
        return String.valueOf(bluetoothOn() && network != null && !nodes.isEmpty());
    }
}
