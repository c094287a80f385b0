/*
 * Holds the values a signed command needs after pairing: the rand and sign, the method used to
 * sign, and whether advanced security is on. All four are fixed in the constructor and only read
 * back through getters.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.protocol.Dma;

/**
 * The pairing rand and sign that signed commands carry, and how to sign them.
 */
public class SignAndRand {
    private final String rand;
    private final String sign;
    private final Dma.SignMethod signMethod;
    private final boolean enableAdvancedSecurity;

    public SignAndRand(String rand, String sign, Dma.SignMethod signMethod, boolean enableAdvancedSecurity) {
        this.rand = rand;
        this.sign = sign;
        this.signMethod = signMethod;
        this.enableAdvancedSecurity = enableAdvancedSecurity;
    }

    public String getRand() {
        return rand;
    }

    public String getSign() {
        return sign;
    }

    public Dma.SignMethod getSignMethod() {
        return signMethod;
    }

    public boolean isEnableAdvancedSecurity() {
        return enableAdvancedSecurity;
    }
}
