/*
 * Describes an audio data error by three values: the side (LEFT or RIGHT) that reported it, an
 * error code such as AUDIO_DATA_OUT_OF_ORDER or AUDIO_DATA_LOSE, and the affected package number.
 * All three are set at construction and only read afterwards.
 */
package com.baidu.duer.dma.data;

public class DmaDataError {

    /**
     * 位置和 id 没有按顺序
     */
    public final static int AUDIO_DATA_OUT_OF_ORDER = 0x11;

    /**
     * 音频数据丢失
     */
    public final static int AUDIO_DATA_LOSE = 0x12;


    public enum DataSourceType {
        LEFT, RIGHT
    }

    private DataSourceType mDataSourceType;
    /**
     * 错误码
     *
     * @see {@link #AUDIO_DATA_OUT_OF_ORDER}
     */
    private int mErrorCode;

    /**
     * 出错的包序号
     */
    private int mPackageNum;

    /**
     * Used when the caller has no side to report: the side defaults to LEFT and the package number
     * to 0.
     */
    public DmaDataError(int mErrorCode) {
        this(DataSourceType.LEFT, mErrorCode);
    }

    /**
     * The package number defaults to 0 when the caller has none.
     */
    public DmaDataError(DataSourceType mDataSourceType, int mErrorCode) {
        this(mDataSourceType, mErrorCode, 0);
    }

    public DmaDataError(DataSourceType dataSourceType, int errorCode, int packageId) {
        this.mDataSourceType = dataSourceType;
        this.mErrorCode = errorCode;
        this.mPackageNum = packageId;
    }


    /**
     * 获取数据源，左 或者 右
     *
     * @return 左 或者 右
     */
    public DataSourceType getDataSourceType() {
        return mDataSourceType;
    }


    /**
     * 获取错误码
     *
     * @return 错误码
     * @see {@link #AUDIO_DATA_OUT_OF_ORDER}
     */
    public int getErrorCode() {
        return mErrorCode;
    }


    public int getPackageNum() {
        return mPackageNum;
    }
}
