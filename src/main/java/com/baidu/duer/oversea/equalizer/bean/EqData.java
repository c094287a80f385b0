/*
 * Keeps an equalizer result in string form so it can be serialized, and converts between that form
 * and EqResult. copyFromEqresult turns the gain and the two float arrays into strings, and
 * toEqResult parses them back into a new EqResult. uuid, sampleRate and productId are carried
 * alongside, but neither conversion reads or writes them.
 */
package com.baidu.duer.oversea.equalizer.bean;

import com.baidu.eareq.EqResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EqData implements Serializable {

    public String uuid;
    public boolean switchState;
    public String sampleRate;
    public List<String> earCur;
    public List<String> filterPara;
    public String ampGain;
    public String productId;

    /**
     * Sets switchState to true and replaces earCur and filterPara with fresh lists. For example,
     * ear_cur {1.5, -2.0} becomes ["1.5", "-2.0"].
     */
    public void copyFromEqresult(EqResult testResult) {

        switchState = true;
        ampGain = String.valueOf(testResult.getAmp_gain());

        earCur = new ArrayList<>();
        float[] earCurArr = testResult.getEar_cur();
        for (float cur : earCurArr) {
            earCur.add(String.valueOf(cur));
        }

        filterPara = new ArrayList<>();
        float[] filterParaArr = testResult.getFilter_para();
        for (float cur : filterParaArr) {
            filterPara.add(String.valueOf(cur));
        }
    }

    /**
     * Needs ampGain, earCur and filterPara to be set, with every string a valid float, or parsing
     * throws. String.valueOf and Float.valueOf round-trip, so "1.5" comes back as 1.5f.
     */
    public EqResult toEqResult() {
        EqResult eqResult = new EqResult();
        eqResult.setAmp_gain(Float.parseFloat(ampGain));

        float[] earCurF = new float[earCur.size()];
        for (int i = 0; i < earCur.size(); i++) {
            earCurF[i] = Float.valueOf(earCur.get(i));
        }
        eqResult.setEar_cur(earCurF);

        float[] filterF = new float[filterPara.size()];
        for (int i = 0; i < filterPara.size(); i++) {
            filterF[i] = Float.valueOf(filterPara.get(i));
        }
        eqResult.setFilter_para(filterF);
        return eqResult;
    }

    @Override
    public String toString() {
        return "EqData{" +
                "uuid='" + uuid + '\'' +
                ", switchState=" + switchState +
                ", sampleRate='" + sampleRate + '\'' +
                ", earCur=" + earCur +
                ", filterPara=" + filterPara +
                ", ampGain='" + ampGain + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }

}
