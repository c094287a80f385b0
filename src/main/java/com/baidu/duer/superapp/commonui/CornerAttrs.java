/*
 * Holds the styleable data of seven attribute sets from the core module's R, for views that read
 * their XML attributes. Each set is an int[] of attribute ids plus one int per attribute giving
 * its position in that array. A view passes the array to obtainStyledAttributes and reads each
 * value from the returned TypedArray at the matching index. Fields keep their R names and values,
 * so renaming an attribute changes both.
 */
package com.baidu.duer.superapp.commonui;

import com.baidu.duer.superapp.core.R;

/** Styleable attributes of the common views (read from R). */
public final class CornerAttrs {
    /**
     * The private constructor stops instances; the class only carries constants.
     */
    private CornerAttrs() {
    }

    /**
     * AudioSeekbar set: the eighteen indexes that follow point into this array only, e.g.
     * a.getColor(AudioSeekbar_bgColor, fallback) on the TypedArray obtained with AudioSeekbar.
     */
    public static final int[] AudioSeekbar = R.styleable.AudioSeekbar;
    public static final int AudioSeekbar_arrowImg = R.styleable.AudioSeekbar_arrowImg;
    public static final int AudioSeekbar_bgColor = R.styleable.AudioSeekbar_bgColor;
    public static final int AudioSeekbar_bottomLeftRadius = R.styleable.AudioSeekbar_bottomLeftRadius;
    public static final int AudioSeekbar_bottomRightRadius = R.styleable.AudioSeekbar_bottomRightRadius;
    public static final int AudioSeekbar_defaultBg = R.styleable.AudioSeekbar_defaultBg;
    public static final int AudioSeekbar_lineEndColor = R.styleable.AudioSeekbar_lineEndColor;
    public static final int AudioSeekbar_lineSize = R.styleable.AudioSeekbar_lineSize;
    public static final int AudioSeekbar_lineStartColor = R.styleable.AudioSeekbar_lineStartColor;
    public static final int AudioSeekbar_progressBg = R.styleable.AudioSeekbar_progressBg;
    public static final int AudioSeekbar_radius = R.styleable.AudioSeekbar_radius;
    public static final int AudioSeekbar_textBackground = R.styleable.AudioSeekbar_textBackground;
    public static final int AudioSeekbar_textColor = R.styleable.AudioSeekbar_textColor;
    public static final int AudioSeekbar_textEndColor = R.styleable.AudioSeekbar_textEndColor;
    public static final int AudioSeekbar_textSize = R.styleable.AudioSeekbar_textSize;
    public static final int AudioSeekbar_textStartColor = R.styleable.AudioSeekbar_textStartColor;
    public static final int AudioSeekbar_topLeftRadius = R.styleable.AudioSeekbar_topLeftRadius;
    public static final int AudioSeekbar_topRightRadius = R.styleable.AudioSeekbar_topRightRadius;
    public static final int AudioSeekbar_vertical = R.styleable.AudioSeekbar_vertical;
    /**
     * CustomCorner set with seven indexes; an index from another set must not be used on this
     * TypedArray, because it would read whichever attribute sits at that position here.
     */
    public static final int[] CustomCorner = R.styleable.CustomCorner;
    public static final int CustomCorner_bottomLeftRadiusCorner = R.styleable.CustomCorner_bottomLeftRadiusCorner;
    public static final int CustomCorner_bottomRightRadiusCorner = R.styleable.CustomCorner_bottomRightRadiusCorner;
    public static final int CustomCorner_radiusCorner = R.styleable.CustomCorner_radiusCorner;
    public static final int CustomCorner_strokeColor = R.styleable.CustomCorner_strokeColor;
    public static final int CustomCorner_strokeWidth = R.styleable.CustomCorner_strokeWidth;
    public static final int CustomCorner_topLeftRadiusCorner = R.styleable.CustomCorner_topLeftRadiusCorner;
    public static final int CustomCorner_topRightRadiusCorner = R.styleable.CustomCorner_topRightRadiusCorner;
    /**
     * FlowLayout set with two indexes, read from the TypedArray obtained with this array.
     */
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int FlowLayout_height_space = R.styleable.FlowLayout_height_space;
    public static final int FlowLayout_width_space = R.styleable.FlowLayout_width_space;
    /**
     * SelectionIndicator set with six indexes; an attribute left out of the XML has no value in
     * its slot, so the view gets the fallback argument it passes to the getter.
     */
    public static final int[] SelectionIndicator = R.styleable.SelectionIndicator;
    public static final int SelectionIndicator_itemCount = R.styleable.SelectionIndicator_itemCount;
    public static final int SelectionIndicator_itemPadding = R.styleable.SelectionIndicator_itemPadding;
    public static final int SelectionIndicator_itemWidth = R.styleable.SelectionIndicator_itemWidth;
    public static final int SelectionIndicator_normalImage = R.styleable.SelectionIndicator_normalImage;
    public static final int SelectionIndicator_selectedImage = R.styleable.SelectionIndicator_selectedImage;
    public static final int SelectionIndicator_selectedIndex = R.styleable.SelectionIndicator_selectedIndex;
    /**
     * TtsHintView set with a single index, the position of its only attribute in this array.
     */
    public static final int[] TtsHintView = R.styleable.TtsHintView;
    public static final int TtsHintView_hintTextColor = R.styleable.TtsHintView_hintTextColor;
    /**
     * VoiceWaveView set with ten indexes into this array; the getter the view chooses decides how
     * each value is read, e.g. getDimension converts a dimension to pixels while getInt reads an
     * integer as is.
     */
    public static final int[] VoiceWaveView = R.styleable.VoiceWaveView;
    public static final int VoiceWaveView_colorCycleMillis = R.styleable.VoiceWaveView_colorCycleMillis;
    public static final int VoiceWaveView_colorThinkingCycleMillis = R.styleable.VoiceWaveView_colorThinkingCycleMillis;
    public static final int VoiceWaveView_maxIdlePeak = R.styleable.VoiceWaveView_maxIdlePeak;
    public static final int VoiceWaveView_minPeak = R.styleable.VoiceWaveView_minPeak;
    public static final int VoiceWaveView_parentRadius = R.styleable.VoiceWaveView_parentRadius;
    public static final int VoiceWaveView_scale = R.styleable.VoiceWaveView_scale;
    public static final int VoiceWaveView_variance = R.styleable.VoiceWaveView_variance;
    public static final int VoiceWaveView_waveBgColor = R.styleable.VoiceWaveView_waveBgColor;
    public static final int VoiceWaveView_waveCycleMillis = R.styleable.VoiceWaveView_waveCycleMillis;
    public static final int VoiceWaveView_waveSensibility = R.styleable.VoiceWaveView_waveSensibility;
    /**
     * WaveView set with eight indexes, used like the sets above.
     */
    public static final int[] WaveView = R.styleable.WaveView;
    public static final int WaveView_barMargin = R.styleable.WaveView_barMargin;
    public static final int WaveView_barWidth = R.styleable.WaveView_barWidth;
    public static final int WaveView_defaultPeriod1InMillis = R.styleable.WaveView_defaultPeriod1InMillis;
    public static final int WaveView_defaultPeriod2InMillis = R.styleable.WaveView_defaultPeriod2InMillis;
    public static final int WaveView_horizontalLineHeight = R.styleable.WaveView_horizontalLineHeight;
    public static final int WaveView_listeningBarSpeed = R.styleable.WaveView_listeningBarSpeed;
    public static final int WaveView_thinkingPeriodInMillis = R.styleable.WaveView_thinkingPeriodInMillis;
    public static final int WaveView_waveStyle = R.styleable.WaveView_waveStyle;
}
