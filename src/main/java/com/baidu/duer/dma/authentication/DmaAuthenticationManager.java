/*
 * Keeps one process-wide pair of authentication halves, the earbuds' signed rand and the phone's
 * rand and sign, in volatile fields that other callers read and set. parseSignPairInfo fills them
 * from a private SharedPreferences file keyed by the upper-cased address. saveSignPairInfo writes
 * a Gson record there, and removeSignPairInfo deletes the entry and empties the fields.
 * verifyAndSign posts the earbuds' half as a form to the verify path and hands the phone half, or
 * a failure code, to the callback through a main-thread Handler. The firmware debug flag set here
 * is sent with each verify request.
 */
package com.baidu.duer.dma.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dma.authentication.interfaces.IAuthenticationCallback;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.authentication.message.PhoneAuthenticationInfo;
import com.baidu.duer.dma.authentication.message.VerifyAndSignInfo;
import com.baidu.duer.dma.net.NetworkHelper;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.utils.Logger;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pairing authentication between the phone and the earbuds. The earbuds sign a rand; the
 * authentication service verifies it and signs one for the phone; both halves are stored per
 * classic Bluetooth address so the next connection only has the earbuds verify the phone's sign.
 */
public class DmaAuthenticationManager {
    private static final String TAG = "DmaAuthenticationManager";
    private static final String SP_NAME = "dma_sign_pair";
    static final String VERIFY_PATH = "/dma/verifyandsign";
    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static final DmaAuthenticationManager INSTANCE = new DmaAuthenticationManager();

    private final Gson mGson = new Gson();
    /**
     * Bound to the main looper, so verifyAndSign callbacks run on the main thread whatever thread
     * the network response arrives on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because they are written and read from different threads without a lock; the two
     * halves are set one after the other, so a reader can briefly see only one of them.
     */
    private volatile PhoneAuthenticationInfo mPhoneInfo;
    private volatile PeripheralAuthenticationInfo mPeripheralInfo;
    private volatile boolean mFirmwareDebug;

    /** What is stored for one device. */
    static class SignPairRecord {
        /**
         * Serial number and product id are copied out of the peripheral half so parseSignPairInfo
         * can reject a record stored under the same address for different earbuds.
         */
        String serialNumber;
        String productId;
        PeripheralAuthenticationInfo peripheral;
        PhoneAuthenticationInfo phone;
    }

    public static DmaAuthenticationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call opens the same named preferences file, and MODE_PRIVATE keeps it to this app.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirmwareDebug() {
        return mFirmwareDebug;
    }

    public void setFirmwareDebug(boolean firmwareDebug) {
        mFirmwareDebug = firmwareDebug;
    }

    public PhoneAuthenticationInfo getPhoneAuthenticationInfo() {
        return mPhoneInfo;
    }

    public void setPhoneAuthenticationInfo(PhoneAuthenticationInfo info) {
        mPhoneInfo = info;
    }

    public PeripheralAuthenticationInfo getPeripheralAuthenticationInfo() {
        return mPeripheralInfo;
    }

    public void setPeripheralAuthenticationInfo(PeripheralAuthenticationInfo info) {
        mPeripheralInfo = info;
    }

    /**
     * True while either half is missing, so one loaded half alone counts as no pairing.
     */
    public boolean isEmpty() {
        return mPhoneInfo == null || mPeripheralInfo == null;
    }

    public void clear() {
        mPhoneInfo = null;
        mPeripheralInfo = null;
    }

    /**
     * Loads the stored pairing of this device. A record made for another serial number or product
     * does not count, and leaves both halves empty.
     */
    public void parseSignPairInfo(Context context, String mac, String serialNumber, String productId,
                                  String token, String triadId, String firmwareVersion) throws Exception {
        // Emptied first, so each early return below leaves no pairing from an earlier device in
        // the fields.
        clear();
        // Keys are upper-cased here and in save and remove, so an address given in either case
        // finds the same record; a null mac throws NullPointerException.
        String json = sp(context).getString(mac.toUpperCase(), null);
        if (json == null) {
            return;
        }
        SignPairRecord record = mGson.fromJson(json, SignPairRecord.class);
        // The null-safe comparison treats two nulls as a match, so a record with no serial number
        // matches a call that passes none.
        if (record == null || !equals(record.serialNumber, serialNumber) || !equals(record.productId, productId)) {
            Logger.d(TAG, "stored pairing is for another device");
            return;
        }
        mPeripheralInfo = record.peripheral;
        mPhoneInfo = record.phone;
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void saveSignPairInfo(Context context, String mac, PeripheralAuthenticationInfo peripheral,
                                 PhoneAuthenticationInfo phone) throws Exception {
        SignPairRecord record = new SignPairRecord();
        record.serialNumber = peripheral.getSerialNumber();
        record.productId = peripheral.getProductId();
        record.peripheral = peripheral;
        record.phone = phone;
        // The JSON replaces any earlier record for this address and is written asynchronously by
        // apply; the in-memory halves are not changed here.
        sp(context).edit().putString(mac.toUpperCase(), mGson.toJson(record)).apply();
    }

    public void removeSignPairInfo(Context context, String mac, String serialNumber, String productId) {
        // A null address is ignored and the in-memory halves are kept; otherwise both the stored
        // record and the fields are cleared.
        if (mac == null) {
            return;
        }
        sp(context).edit().remove(mac.toUpperCase()).apply();
        clear();
    }

    /**
     * Sends the earbuds' signed rand to the authentication service. Status 0 with data gives the
     * phone's rand and sign; anything else fails. The callback runs on the main thread.
     */
    public void verifyAndSign(Context context, Dma.DeviceInformation information,
                              PeripheralAuthenticationInfo peripheral, final IAuthenticationCallback callback) {
        // LinkedHashMap keeps the form fields in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("product_id", peripheral.getProductId());
        params.put("serial_number", peripheral.getSerialNumber());
        params.put("rand", peripheral.getRand());
        params.put("sign", peripheral.getSign());
        // A missing sign method is sent as an empty string rather than null, and missing device
        // information sends an empty mac.
        params.put("sign_method", peripheral.getSignMethod() == null ? "" : peripheral.getSignMethod().name());
        params.put("token", peripheral.token);
        params.put("triad_id", peripheral.triadId);
        params.put("firmware_version", peripheral.firmwareVersion);
        params.put("mac", information == null ? "" : information.getClassicBluetoothMac());
        params.put("debug", String.valueOf(mFirmwareDebug));
        NetworkHelper.getInstance().postForm(VERIFY_PATH, params, new NetworkHelper.ResponseCallback() {
            @Override
            public void onResponse(String body) {
                VerifyAndSignInfo info = null;
                try {
                    // A body that is not valid JSON is logged and then handled like a null result.
                    info = mGson.fromJson(body, VerifyAndSignInfo.class);
                } catch (Exception e) {
                    Logger.e(TAG, "verifyAndSign parse", e);
                }
                if (info != null && info.getStatus() == 0 && info.getData() != null) {
                    final PhoneAuthenticationInfo phone = info.getData();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(phone);
                        }
                    });
                } else {
                    // For example, an unparseable body gives status -2 with the raw body as
                    // message, status 3 gives 3 with the service's message, and status 0 without
                    // data gives 0, so code 0 can also reach onFailed.
                    final int status = info == null ? -2 : info.getStatus();
                    final String msg = info == null ? body : info.getMsg();
                    fail(callback, status, msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Transport failures pass the network layer's code and message through unchanged,
                // also on the main thread.
                fail(callback, errorCode, errorMessage);
            }
        });
    }

    private void fail(final IAuthenticationCallback callback, final int code, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, msg);
            }
        });
    }
}
