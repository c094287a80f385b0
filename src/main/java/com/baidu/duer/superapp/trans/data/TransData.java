/*
 * One translation record, used both as a Room row in the transhistory table and as the in-memory
 * value passed between controller, bridge and renderers. Fields marked @Ignore, such as showArea
 * and the final and hint flags, live only in memory and are lost when a row is saved and read
 * back. copy and update move every field except _id, and getFinalResultData derives the display
 * copy for a finished result.
 */
package com.baidu.duer.superapp.trans.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "transhistory")
public class TransData implements Serializable {

    /**
     * Room assigns this on insert when it is 0. Since copy never sets it, copies are inserted as
     * new rows.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;

    @ColumnInfo(name = "trans_from")
    private String transFrom;

    @ColumnInfo(name = "trans_to")
    private String transTo;

    @Ignore
    private ShowArea showArea;

    @Ignore
    private boolean isFinalResult;

    @ColumnInfo(name = "trans_date")
    private long transDate;

    @ColumnInfo(name = "flag")
    private int flag;

    @ColumnInfo(name = "query_date")
    private long queryDate;

    private String tranMode;

    @Ignore
    private boolean isHint;
    @Ignore
    private int languageFlag;

    /**
     * Builds a new object, so Room-ignored state such as showArea is carried over explicitly.
     * String and enum references are shared, which is harmless because both are immutable.
     */
    public TransData copy() {
        TransData copyTransData = new TransData();
        copyTransData.setTransFrom(transFrom);
        copyTransData.setTransTo(transTo);
        copyTransData.setShowArea(showArea);
        copyTransData.setFinalResult(isFinalResult);
        copyTransData.setTransDate(transDate);
        copyTransData.setFlag(flag);
        copyTransData.setQueryDate(queryDate);
        copyTransData.setTranMode(tranMode);
        copyTransData.setHint(isHint);
        copyTransData.setLanguageFlag(languageFlag);
        return copyTransData;
    }


    // A copy whose source area is switched to the opposite result area
    public TransData getFinalResultData(){
        TransData finalResultData = copy();
        // For example, a SOURCE_UP_AREA result becomes RESULTS_DOWN_AREA. Result areas and a null
        // area are returned unchanged.
        if (finalResultData.getShowArea() == ShowArea.SOURCE_UP_AREA) {
            finalResultData.setShowArea(ShowArea.RESULTS_DOWN_AREA);
        } else if (finalResultData.getShowArea() == ShowArea.SOURCE_DOWN_AREA) {
            finalResultData.setShowArea(ShowArea.RESULTS_UP_AREA);
        }
        return finalResultData;
    }

    public int getFlag() {
        return flag;
    }

    public int getLanguageFlag() {
        return languageFlag;
    }

    public long getQueryDate() {
        return queryDate;
    }

    public ShowArea getShowArea() {
        return showArea;
    }

    public String getTranMode() {
        return tranMode;
    }

    public long getTransDate() {
        return transDate;
    }

    public String getTransFrom() {
        return transFrom;
    }

    public String getTransTo() {
        return transTo;
    }

    public boolean isFinalResult() {
        return isFinalResult;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setFinalResult(boolean finalResult) {
        isFinalResult = finalResult;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHint(boolean hint) {
        isHint = hint;
    }

    public void setLanguageFlag(int languageFlag) {
        this.languageFlag = languageFlag;
    }

    public void setQueryDate(long queryDate) {
        this.queryDate = queryDate;
    }

    public void setShowArea(ShowArea showArea) {
        this.showArea = showArea;
    }

    public void setTranMode(String tranMode) {
        this.tranMode = tranMode;
    }

    public void setTransDate(long transDate) {
        this.transDate = transDate;
    }

    public void setTransFrom(String transFrom) {
        this.transFrom = transFrom;
    }

    public void setTransTo(String transTo) {
        this.transTo = transTo;
    }

    /**
     * Used in log output; it lists every field except _id.
     */
    @Override
    public String toString() {
        return "transFrom: " + transFrom + " transTo: " + transTo + " showArea: "+showArea
                + " isFinalResult: " +isFinalResult
                        + " transDate: "+ transDate + " flag: "+flag
                                + " queryDate: "+queryDate + " tranMode: "+tranMode
                                        + " isHint: " +isHint+ " languageFlag: "+languageFlag;
    }

    /**
     * Two source areas and two result areas; getFinalResultData pairs each source area with the
     * result area on the other side.
     */
    public static enum ShowArea {
        SOURCE_UP_AREA,
        SOURCE_DOWN_AREA,
        RESULTS_UP_AREA,
        RESULTS_DOWN_AREA
    }

    /**
     * Overwrites this object in place with every field of data except _id. A row built around this
     * object therefore keeps its identity while its content changes.
     */
    public void update(TransData data){
        this.transFrom = data.getTransFrom();
        this.transTo = data.getTransTo();
        this.showArea = data.getShowArea();
        this.isFinalResult = data.isFinalResult();
        this.transDate = data.getTransDate();
        this.flag = data.getFlag();
        this.queryDate = data.getQueryDate();
        this.tranMode = data.getTranMode();
        this.isHint = data.isHint();
        this.languageFlag = data.getLanguageFlag();

    }
}
