package com.baidu.duer.dma;

/**
 * Service UUIDs the earbuds advertise, and the BQB test switch.
 */
public class Constant {
    public static final String BD_BLE_SERVICE_UUID = "51dba109-5ba9-4981-96b7-6afe132093de";
    public static final String BD_BLE_SERVICE_SHORT_UUID = "0000fdc2-0000-1000-8000-00805f9b34fb";
    public static final String BLE_SERVICE_UUID = "51dba110-5ba9-4981-96b7-6afe132093de";
    public static final String BLE_SERVICE_SHORT_UUID = "0000fdc3-0000-1000-8000-00805f9b34fb";
    public static final String BLE_OTA_SERVICE_UUID = "51dba111-5ba9-4981-96b7-6afe132093de";
    public static final String BLE_OTA_SERVICE_SHORT_UUID = "0000fdc4-0000-1000-8000-00805f9b34fb";
    /** RFCOMM service record of the DMA protocol (the SDP uuid SuperAppScanFilter looks for). */
    public static final String RFCOMM_SERVICE_UUID = "51DBA109-5BA9-4981-96B7-6AFE132093DE";

    public static volatile boolean isBQBTestMode = false;
}
