// Stand-in for the ear-EQ library's result bean (com.baidu.eareq, a native library that is not served).
package com.baidu.eareq;

/**
 * One ear-EQ result: the amplifier gain, the filter parameters sent to the earbuds, the ear's
 * hearing curve (one value per test tone) and the per-band gains.
 */
public class EqResult {
    public float amp_gain;
    public float[] filter_para;
    public float[] ear_cur;
    public float[] g;

    public float getAmp_gain() {
        return amp_gain;
    }

    public void setAmp_gain(float amp_gain) {
        this.amp_gain = amp_gain;
    }

    public float[] getFilter_para() {
        return filter_para;
    }

    public void setFilter_para(float[] filter_para) {
        this.filter_para = filter_para;
    }

    public float[] getEar_cur() {
        return ear_cur;
    }

    public void setEar_cur(float[] ear_cur) {
        this.ear_cur = ear_cur;
    }

    public void setG(float[] g) {
        this.g = g;
    }
}
