/*
 * Holds the identity and signature data a peripheral presents for authentication. Fastjson maps
 * the annotated fields to snake_case JSON keys such as "sign_method" and "product_id". Five fields
 * use private storage with getters and setters. The token, triad id and firmware version fields
 * are public and have no accessors.
 */
package com.baidu.duer.dma.authentication.message;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dma.protocol.Dma;

@Keep
public class PeripheralAuthenticationInfo {
    @JSONField(name = "sign_method")
    private Dma.SignMethod signMethod;
    private String rand;
    @JSONField(name = "product_id")
    private String productId;
    @JSONField(name = "serial_number")
    private String serialNumber;
    @JSONField(name = "firmware_version")
    public String firmwareVersion;
    @JSONField(name = "triad_id")
    public String triadId;
    private String sign;
    public String token;

    /**
     * The parameter order differs from the field order: sign and token come before triadId and
     * firmwareVersion. Callers must pass arguments in this sequence.
     */
    public PeripheralAuthenticationInfo(Dma.SignMethod signMethod, String rand, String productId, String serialNumber, String sign, String token, String triadId, String firmwareVersion) {
        this.signMethod = signMethod;
        this.rand = rand;
        this.productId = productId;
        this.serialNumber = serialNumber;
        this.sign = sign;
        this.token = token;
        this.triadId = triadId;
        this.firmwareVersion = firmwareVersion;
    }

    public String getProductId() {
        return productId;
    }

    public String getRand() {
        return rand;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSign() {
        return sign;
    }

    public Dma.SignMethod getSignMethod() {
        return signMethod;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignMethod(Dma.SignMethod signMethod) {
        this.signMethod = signMethod;
    }

    @Override
    public String toString() {
        // The output starts with Object's class-name@hash form. It leaves out token, triadId and
        // firmwareVersion.
        return super.toString() + "{" +
                "signMethod=" + signMethod +
                ", rand=" + rand +
                ", productId=" + productId +
                ", serialNumber=" + serialNumber +
                ", sign=" + sign +
                '}';
    }
}
