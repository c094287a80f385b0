/*
 * Serializable firmware equalizer settings: type starts at 0, and the gain and filter parameters
 * are strings.
 */
package com.baidu.duer.oversea.equalizer.bean;

import java.io.Serializable;

public class EqFirmwareData implements Serializable {

    public int type = 0;
    public int index;
    public int sample_rate;
    public String amp_gain;
    public String filter_para;

}
