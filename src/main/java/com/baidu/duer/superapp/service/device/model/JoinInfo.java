/*
 * Serializable model that nests the scan-page guide: JoinInfo holds a QrCode, which holds a
 * ScanIntro string list and a scanGif string. The fields are public and may be null, and the
 * getters return them as stored.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;
import java.util.List;

/**
 * How a device joins: the QR code guide shown on the scan page.
 */
public class JoinInfo implements Serializable {
    public QrCode qrCode;

    public QrCode getQrCode() {
        return qrCode;
    }

    public static class QrCode implements Serializable {
        public ScanIntro scanIntro;
        public String scanGif;

        public ScanIntro getScanIntro() {
            return scanIntro;
        }

        public String getScanGif() {
            return scanGif;
        }
    }

    public static class ScanIntro implements Serializable {
        public List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
