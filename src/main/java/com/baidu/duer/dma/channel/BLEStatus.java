/*
 * Turns integer BLE connection status codes into enum constants. Each constant stores its numeric
 * code, mostly in the 0x00–0x30 range plus 0x85 and 9999. valueOf(int) scans a cached copy of all
 * constants for a matching code. Any code with no constant comes back as UNKNOWN instead of null
 * or an exception.
 */
package com.baidu.duer.dma.channel;

/**
 * ble连接的错误码
 */
public enum BLEStatus {
    /**
     * COMMON ERROR CODE, SIG REF
     */
    CO_ERROR_NO_ERROR(0x00),
    CO_ERROR_UNKNOWN_HCI_COMMAND(0x01),
    CO_ERROR_UNKNOWN_CONNECTION_ID(0x02),
    CO_ERROR_HARDWARE_FAILURE(0x03),
    CO_ERROR_PAGE_TIMEOUT(0x04),
    CO_ERROR_AUTH_FAILURE(0x05),
    CO_ERROR_PIN_MISSING(0x06),
    CO_ERROR_MEMORY_CAPA_EXCEED(0x07),
    CO_ERROR_CON_TIMEOUT(0x08),
    CO_ERROR_CON_LIMIT_EXCEED(0x09),
    CO_ERROR_SYNC_CON_LIMIT_DEV_EXCEED(0x0a),
    CO_ERROR_ACL_CON_EXISTS(0x0b),
    CO_ERROR_COMMAND_DISALLOWED(0x0c),
    CO_ERROR_CONN_REJ_LIMITED_RESOURCES(0x0d),
    CO_ERROR_CONN_REJ_SECURITY_REASONS(0x0e),
    CO_ERROR_CONN_REJ_UNACCEPTABLE_BDADDR(0x0f),
    CO_ERROR_CONN_ACCEPT_TIMEOUT_EXCEED(0x10),
    CO_ERROR_UNSUPPORTED(0x11),
    CO_ERROR_INVALID_HCI_PARAM(0x12),
    CO_ERROR_REMOTE_USER_TERM_CON(0x13),
    CO_ERROR_REMOTE_DEV_TERM_LOW_RESOURCES(0x14),
    CO_ERROR_REMOTE_DEV_POWER_OFF(0x15),
    CO_ERROR_CON_TERM_BY_LOCAL_HOST(0x16),
    CO_ERROR_REPEATED_ATTEMPTS(0x17),
    CO_ERROR_PAIRING_NOT_ALLOWED(0x18),
    CO_ERROR_UNKNOWN_LMP_PDU(0x19),
    CO_ERROR_UNSUPPORTED_REMOTE_FEATURE(0x1a),
    CO_ERROR_SCO_OFFSET_REJECTED(0x1b),
    CO_ERROR_SCO_INTERVAL_REJECTED(0x1c),
    CO_ERROR_SCO_AIR_MODE_REJECTED(0x1d),
    CO_ERROR_INVALID_LMP_PARAM(0x1e),
    CO_ERROR_UNSPECIFIED_ERROR(0x1f),
    CO_ERROR_UNSUPPORTED_LMP_PARAM_VALUE(0x20),
    CO_ERROR_ROLE_CHANGE_NOT_ALLOWED(0x21),
    CO_ERROR_LMP_RSP_TIMEOUT(0x22),
    CO_ERROR_LMP_COLLISION(0x23),
    CO_ERROR_LMP_PDU_NOT_ALLOWED(0x24),
    CO_ERROR_ENC_MODE_NOT_ACCEPT(0x25),
    CO_ERROR_LINK_KEY_CANT_CHANGE(0x26),
    CO_ERROR_QOS_NOT_SUPPORTED(0x27),
    CO_ERROR_INSTANT_PASSED(0x28),
    CO_ERROR_PAIRING_WITH_UNIT_KEY_NOT_SUP(0x29),
    CO_ERROR_DIFF_TRANSACTION_COLLISION(0x2a),
    CO_ERROR_QOS_UNACCEPTABLE_PARAM(0x2c),
    CO_ERROR_QOS_REJECTED(0x2d),
    CO_ERROR_CHANNEL_CLASS_NOT_SUP(0x2e),
    CO_ERROR_INSUFFICIENT_SECURITY(0x2f),
    CO_ERROR_PARAM_OUT_OF_MAND_RANGE(0x30),

    CO_ERROR_GATT_CONSTRUCT(0x85),

    UNKNOWN(9999),
    ;
    /**
     * Enum values() returns a fresh array on every call, so the array is cached once here and
     * reused by each lookup.
     */
    public static BLEStatus[] statusArr;

    static {
        // Static initializers run after all enum constants are built, so values() is complete at
        // this point.
        statusArr = BLEStatus.values();
    }

    int value;

    BLEStatus(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints, for example, "enumName : CO_ERROR_NO_ERROR value is : 0". name() still returns
        // just the bare constant name.
        return "enumName : " + this.name() + " value is : " + this.value;
    }

    /**
     * Overloads the compiler-generated valueOf(String). For example, 0x13 matches
     * CO_ERROR_REMOTE_USER_TERM_CON. 0x2b matches no constant and falls through to UNKNOWN. 9999
     * matches UNKNOWN directly.
     */
    public static BLEStatus valueOf(int value) {
        BLEStatus resultArr = null;
        for (BLEStatus bleStatus : statusArr) {
            if (value == bleStatus.value) {
                resultArr = bleStatus;
                return resultArr;
            }
        }
        return UNKNOWN;
    }
}
