/*
 * Pairs a random value with a signature. This is the payload IAuthenticationCallback.onSuccess
 * receives, and the data nested inside VerifyAndSignInfo.
 */
package com.baidu.duer.dma.authentication.message;

import androidx.annotation.Keep;

@Keep
public class PhoneAuthenticationInfo {
    private String rand;
    private String sign;

    /**
     * The no-arg constructor and setters allow the object to be created first and filled field by
     * field.
     */
    public PhoneAuthenticationInfo() {

    }

    public String getRand() {
        return rand;
    }

    public String getSign() {
        return sign;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public PhoneAuthenticationInfo(String rand, String sign) {
        this.rand = rand;
        this.sign = sign;
    }
}
