package com.baidu.duer.superapp.device;

/**
 * Styleable arrays and attribute indexes of the device views, read from R.
 */
public final class AttrIds {
    public static final int[] AudioRecordView = R.styleable.AudioRecordView;
    public static final int AudioRecordView_chunkAlignTo = R.styleable.AudioRecordView_chunkAlignTo;
    public static final int AudioRecordView_chunkColor = R.styleable.AudioRecordView_chunkColor;
    public static final int AudioRecordView_chunkMaxHeight = R.styleable.AudioRecordView_chunkMaxHeight;
    public static final int AudioRecordView_chunkMinHeight = R.styleable.AudioRecordView_chunkMinHeight;
    public static final int AudioRecordView_chunkRoundedCorners = R.styleable.AudioRecordView_chunkRoundedCorners;
    public static final int AudioRecordView_chunkSoftTransition = R.styleable.AudioRecordView_chunkSoftTransition;
    public static final int AudioRecordView_chunkSpace = R.styleable.AudioRecordView_chunkSpace;
    public static final int AudioRecordView_chunkWidth = R.styleable.AudioRecordView_chunkWidth;
    public static final int AudioRecordView_direction = R.styleable.AudioRecordView_direction;
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    public static final int CircleProgressBar_circleColor = R.styleable.CircleProgressBar_circleColor;
    public static final int CircleProgressBar_radius = R.styleable.CircleProgressBar_radius;
    public static final int CircleProgressBar_ringBgColor = R.styleable.CircleProgressBar_ringBgColor;
    public static final int CircleProgressBar_ringColor = R.styleable.CircleProgressBar_ringColor;
    public static final int CircleProgressBar_strokeWidth = R.styleable.CircleProgressBar_strokeWidth;
    public static final int[] WaveView = R.styleable.WaveView;
    public static final int WaveView_wvLineColor = R.styleable.WaveView_wvLineColor;
    public static final int WaveView_wvLineSpace = R.styleable.WaveView_wvLineSpace;
    public static final int WaveView_wvLineWidth = R.styleable.WaveView_wvLineWidth;
}
