/*
 * Recognises supported devices during Bluetooth discovery and turns each hit into a
 * ScanFilterResult that carries the channel to use and the device identities. The pre-Lollipop
 * filter and the classic filter look at the UUIDs the BluetoothDevice already reports. The
 * Lollipop filter reads the advertised service UUIDs from a BLE ScanResult, then parses
 * manufacturer-specific data for a second MAC address and status bytes. Each of the three filter
 * methods returns null when the device does not match, so a null result means the device is
 * skipped.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.dma.utils.Logger;

import java.lang.reflect.Method;
import java.util.Arrays;

public class SuperAppScanFilter implements IScanFilter {

    private final static String TAG = "SuperAppScanFilter";

    @Override
    public ScanFilterResult onKitkatFilter(BluetoothDevice bluetoothDevice) {
        ScanFilterResult scanFilterResult = null;
        // Only named devices with a UUID list are considered, so a device without a name never
        // matches even if it exposes a matching service.
        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getUuids() != null) {
            ParcelUuid[] uuids = bluetoothDevice.getUuids();
            boolean match = false;
            for (ParcelUuid uuid : uuids) {
                // Both sides of the comparison are lower-cased, so constants written in either
                // case match the output of ParcelUuid.toString().
                String uuidStr = uuid.toString().toLowerCase();
                // Six UUIDs are accepted here, including both OTA service forms, whereas the
                // Lollipop filter accepts only the first four; the first hit ends the loop.
                if (Constant.BD_BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BD_BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_OTA_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_OTA_SERVICE_UUID.toLowerCase().equals(uuidStr)) {
                    scanFilterResult = new ScanFilterResult();
                    scanFilterResult.setScanChannel(Channel.BLE);
                    // Only the BLE identity is set on this path, taken from the device's own name
                    // and address; no classic device is filled in.
                    scanFilterResult.setBleDevice(new ScanFilterResult.Device(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                    match = true;
                    break;
                }
            }
            if (match) {
                return scanFilterResult;
            }
        }
        // Stays null unless a UUID matched, whichever return is taken.
        return scanFilterResult;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public ScanFilterResult onLollpopBleFilter(ScanResult result) {
        ScanFilterResult scanFilterResult = null;
        // Advertisements without a scan record or without service UUIDs are ignored, so devices
        // that advertise only manufacturer data never match.
        if (result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null) {
            ScanRecord record = result.getScanRecord();
            boolean match = false;
            for (ParcelUuid uuid : record.getServiceUuids()) {
                String uuidStr = uuid.toString().toLowerCase();
                if (Constant.BD_BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BD_BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_UUID.toLowerCase().equals(uuidStr)
                        || Constant.BLE_SERVICE_SHORT_UUID.toLowerCase().equals(uuidStr)) {
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    scanFilterResult = new ScanFilterResult();
                    scanFilterResult.setScanChannel(Channel.BLE);
                    // The BLE identity uses the advertising address; a classic identity is added
                    // below only when manufacturer data yields a MAC.
                    scanFilterResult.setBleDevice(new ScanFilterResult.Device(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                    SparseArray<byte[]> manufacturerSpecificData = record.getManufacturerSpecificData();

                    Logger.d(TAG, "\r");
                    Logger.d(TAG, "-------------cell start------------");
                    Logger.d(TAG, "current  ：： BluetoothDevice ::" + bluetoothDevice.getAddress() + " :: btName ::" + bluetoothDevice.getName());
                    // Null here means no manufacturer-data entry qualified; the result then stays
                    // a BLE-only match with status fields left at their defaults.
                    ManufacturerDataInfo manufacturerDataInfo = getManufacturerDataInfo(manufacturerSpecificData);
                    if (manufacturerDataInfo != null) {
                        Logger.d(TAG, "manufacturerSpecificData ：： btMac ::" + manufacturerDataInfo.mac);
                        Logger.d(TAG, "-------------cell end--------------");
                        // Pairs the advertised name with the MAC parsed from manufacturer data to
                        // build the classic-device entry.
                        if (!TextUtils.isEmpty(manufacturerDataInfo.mac)) {
                            scanFilterResult.setBtDevice(new ScanFilterResult.Device(bluetoothDevice.getName(), manufacturerDataInfo.mac));
                        }

                        // These three bytes are copied even when the payload was too short to
                        // carry them, in which case they are 0.
                        scanFilterResult.setTwsBatteryCoverStatus(manufacturerDataInfo.twsBatteryCoverStatus);
                        scanFilterResult.setDeviceType(manufacturerDataInfo.deviceType);
                        scanFilterResult.setDeviceVersion(manufacturerDataInfo.deviceVersion);
                    }
                    // The match counts as soon as one service UUID hits, whether or not
                    // manufacturer data parsed.
                    match = true;
                    break;
                }
            }
            if (match) {
                return scanFilterResult;
            }
        }
        return scanFilterResult;
    }

    @Override
    public ScanFilterResult onBTFilter(BluetoothDevice bluetoothDevice) {
        ScanFilterResult scanFilterResult = null;
        // Both the name and the UUID list reported by getUuids() must be present before the DMA
        // UUID is looked for.
        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && bluetoothDevice.getUuids() != null) {
            // 通过反射调用 sdpSearch，查询设备是否支持 DMA 协议的 uuid
            boolean hasDMAProtocol = false;
            try {
                ParcelUuid dmaUuid = ParcelUuid.fromString("51DBA109-5BA9-4981-96B7-6AFE132093DE");
                // The match is decided only from the UUIDs already reported by the device, before
                // the SDP request is sent, so this call's result never depends on sdpSearch.
                hasDMAProtocol = Arrays.asList(bluetoothDevice.getUuids()).contains(dmaUuid);
                // sdpSearch is reached by reflection; any failure, including a missing method, is
                // swallowed and leaves the already computed hasDMAProtocol unchanged.
                Method sdpSearch = BluetoothDevice.class.getMethod("sdpSearch", ParcelUuid.class);
                sdpSearch.invoke(bluetoothDevice, dmaUuid);
            } catch (Exception e) {

            }
            if (hasDMAProtocol) {
                scanFilterResult = new ScanFilterResult();
                scanFilterResult.setBtDevice(new ScanFilterResult.Device(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                // A classic match uses RFCOMM and fills only the classic device, leaving the BLE
                // device unset.
                scanFilterResult.setScanChannel(Channel.RFCOMM);
            }
        }
        return scanFilterResult;
    }

    /**
     * Holds the fields parsed from one manufacturer-data entry; the status bytes keep their
     * default 0 when the entry is too short to carry them.
     */
    public static class ManufacturerDataInfo {
        String mac;
        byte twsBatteryCoverStatus;
        byte deviceType;
        byte deviceVersion;
    }

    /**
     * Formats bytes as upper-case, colon-separated two-digit hex; for example {0x01, 0x2A, 0xFF}
     * becomes "01:2A:FF". At least one byte is needed: an empty buffer leaves no colon, and
     * substring(0, -1) throws.
     */
    private String bytesToMac(byte[] buffer) {
        String tempMac = "";
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xff maps negative bytes to 0..255, so 0xFF prints as ff rather than
            // ffffffff; single hex digits are zero-padded.
            String s = Integer.toHexString(buffer[i] & 0xff);
            if (s.length() == 1) {
                s = "0" + s;
            }
            tempMac += s + ":";
        }
        // Drops the colon added after the last byte, then upper-cases the whole string.
        tempMac = tempMac.substring(0, tempMac.lastIndexOf(":")).toUpperCase();

        return tempMac;
    }

    /**
     * Walks the entries in SparseArray index order, which is ascending key order, and returns the
     * first entry that qualifies; later entries are not examined.
     */
    private ManufacturerDataInfo getManufacturerDataInfo(SparseArray<byte[]> manufacturerSpecificData) {
        for (int index = 0; index < manufacturerSpecificData.size(); index++) {
            int key = manufacturerSpecificData.keyAt(index);
            byte[] manufacturerData = manufacturerSpecificData.get(key);
            Logger.d(TAG, "manufacturerData :: " + index + " :: " + ByteUtil.printBytes(manufacturerData));
            // Only payloads of 8, 9 or 11 bytes are considered. Every accepted length holds the
            // 2-byte magic plus a 6-byte MAC, and the longer lengths add status bytes from offset
            // 8; a 10-byte payload is skipped.
            if (manufacturerData.length == 8 || manufacturerData.length == 9 || manufacturerData.length == 11) {
                byte[] magicNum = new byte[2];
                System.arraycopy(manufacturerData, 0, magicNum, 0, 2);
                // The first two bytes must equal one of two fixed 16-bit magic values, in the byte
                // order that ByteUtil.short2Byte produces.
                boolean equals = Arrays.equals(magicNum, ByteUtil.short2Byte((short) -574)) || Arrays.equals(magicNum, ByteUtil.short2Byte((short) -508));
                if (equals) {
                    // 魔数匹配时，从厂商数据中解析 MAC 和状态信息
                    Logger.d(TAG, "current magic number is:::" + ByteUtil.printBytes(magicNum));
                    ManufacturerDataInfo manufacturerDataInfo = new ManufacturerDataInfo();
                    byte[] macArrays = new byte[6];
                    // Bytes 2 to 7 are the MAC; for example 00 11 22 33 44 55 becomes
                    // "00:11:22:33:44:55".
                    System.arraycopy(manufacturerData, 2, macArrays, 0, 6);
                    manufacturerDataInfo.mac = bytesToMac(macArrays);
                    Logger.d(TAG, "current Mac is:::" + manufacturerDataInfo.mac);
                    // A 9-byte payload carries only the status byte at offset 8, so deviceType and
                    // deviceVersion stay 0.
                    if (manufacturerData.length == 9) {
                        byte[] temp = new byte[1];
                        System.arraycopy(manufacturerData, 8, temp, 0, 1);
                        manufacturerDataInfo.twsBatteryCoverStatus = temp[0];
                        Logger.d(TAG, "current tws-status is:::" + ByteUtil.printBytes(temp));
                    }

                    // An 11-byte payload carries status, device type and version at offsets 8, 9
                    // and 10; one scratch array is reused for all three copies.
                    if (manufacturerData.length == 11) {
                        byte[] temp = new byte[1];
                        System.arraycopy(manufacturerData, 8, temp, 0, 1);
                        manufacturerDataInfo.twsBatteryCoverStatus = temp[0];
                        Logger.d(TAG, "current tws-status is:::" + ByteUtil.printBytes(temp));

                        System.arraycopy(manufacturerData, 9, temp, 0, 1);
                        manufacturerDataInfo.deviceType = temp[0];
                        Logger.d(TAG, "deviceType is:::" + ByteUtil.printBytes(temp));

                        System.arraycopy(manufacturerData, 10, temp, 0, 1);
                        manufacturerDataInfo.deviceVersion = temp[0];
                        Logger.d(TAG, "deviceVersion is:::" + ByteUtil.printBytes(temp));
                    }
                    return manufacturerDataInfo;
                }
            }
        }
        // Returned when no entry has an accepted length and a matching magic prefix, which
        // includes an empty array.
        return null;
    }
}
