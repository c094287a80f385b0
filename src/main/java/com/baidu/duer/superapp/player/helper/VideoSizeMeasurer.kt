/*
 * Computes the size a video view should take from the video's pixel size, sample aspect ratio
 * (SAR), rotation and a numeric scale mode, given the parent's MeasureSpecs. Callers store these
 * inputs through the setters, call measure, then read getMeasuredWidth and getMeasuredHeight. The
 * getters only return what the last measure stored. A rotation of 90 or 270 swaps the two specs
 * before any sizing. Outside mode 3, scale mode and SAR matter only when both specs are AT_MOST;
 * every other spec combination keeps the video's raw pixel ratio.
 */
package com.baidu.duer.superapp.player.helper

import android.view.View
import java.lang.ref.WeakReference

/**
 * Description:
 * 1. 支持多种缩放模式及4:3、16:9比例
 * 2. 支持SAR和旋转
 */
class VideoSizeMeasurer(view: View) {
    private val viewRef: WeakReference<View>? = WeakReference<View>(view)
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var sarNum: Int = 0 //视频的真实像素点SAR
    private var sarDen: Int = 0
    private var rotation: Int = 0 //视频的旋转角度
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    /**
     * Mode 3 copies the specs through. Modes 0, 4 and 5 fit inside the space, with 4 and 5 fixed
     * at 16:9 and 4:3. Mode 1 fills the space and may exceed it. Mode 2 and any unlisted value
     * also fit, but they cap the matching dimension at the video's own pixel width or height.
     */
    private var scaleMode: Int = 0 //屏幕适配结构

    fun setScaleMode(scaleMode: Int) {
        this.scaleMode = scaleMode
    }

    fun setRotation(rotation: Int) {
        this.rotation = rotation
    }

    fun setSampleAspectRatio(sarNum: Int, sarDen: Int) {
        this.sarNum = sarNum
        this.sarDen = sarDen
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var widthMeasure = widthMeasureSpec
        var heightMeasure = heightMeasureSpec

        // 旋转90或270度时交换宽高
        if (rotation == 90 || rotation == 270) {
            widthMeasure = heightMeasureSpec
            heightMeasure = widthMeasureSpec
        }


        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED. These values stay the result when the video size is unknown (0) or when a
        // branch below leaves a dimension untouched.
        var width = View.getDefaultSize(videoWidth, widthMeasure)
        var height = View.getDefaultSize(videoHeight, heightMeasure)

        if (scaleMode != 3) {

            if (videoWidth > 0 && videoHeight > 0) {
                var specMode = View.MeasureSpec.getMode(widthMeasure)
                var specSize = View.MeasureSpec.getSize(widthMeasure)
                var heightSpecMode = View.MeasureSpec.getMode(heightMeasure)
                var heightSpecSize = View.MeasureSpec.getSize(heightMeasure)

                if (specMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                    // videoRatio holds the available space's width over height, not the video's.
                    var videoRatio = specSize.toFloat() / heightSpecSize
                    var displayRatio = 0f
                    when (scaleMode) {
                        0 -> {
                            displayRatio = videoWidth.toFloat() / videoHeight
                            // 屏幕适配：使用SAR还原视频编码的时候真实的像素点
                            if (sarNum > 0 && sarDen > 0) {
                                // Example: a 720×576 frame with SAR 16:15 gives 1.25 × 16 / 15 ≈
                                // 1.333.
                                displayRatio = displayRatio * sarNum / sarDen
                            }
                        }
                        1 -> {
                            displayRatio = videoWidth.toFloat() / videoHeight
                            // 屏幕适配：使用SAR还原视频编码的时候真实的像素点
                            if (sarNum > 0 && sarDen > 0) {
                                displayRatio = displayRatio * sarNum / sarDen
                            }
                        }
                        2 -> {
                            displayRatio = videoWidth.toFloat() / videoHeight
                            // 屏幕适配：获取视频原始像素点SAR
                            if (sarNum > 0 && sarDen > 0) {
                                displayRatio = displayRatio * sarNum / sarDen
                            }
                        }
                        4 -> {
                            displayRatio = 16f / 9f
                            // 屏幕适配：固定比例，不使用SAR
                            if (rotation == 90 || rotation == 270) {
                                displayRatio = 9f / 16f // 旋转时宽高比取倒数
                            }
                        }
                        5 -> {
                            displayRatio = 4f / 3f
                            // 屏幕适配：固定比例，不使用SAR
                            if (rotation == 90 || rotation == 270) {
                                displayRatio = 3f / 4f // 旋转时宽高比取倒数
                            }
                        }
                        else -> {
                            displayRatio = videoWidth.toFloat() / videoHeight
                            // 屏幕适配：获取视频原始像素点SAR
                            if (sarNum > 0 && sarDen > 0) {
                                displayRatio = displayRatio * sarNum / sarDen
                            }
                        }
                    }

                    // True when the video is relatively wider than the space, e.g. 16:9 (1.78) in
                    // a 1000×1000 area (1.0).
                    var shouldBeWider = displayRatio > videoRatio

                    when (scaleMode) {
                        0, 4, 5 -> {
                            // In that example the width becomes 1000 and the height 1000 / 1.78 =
                            // 562, so the video fits with bars above and below.
                            if (shouldBeWider) {//宽适配
                                width = specSize
                                height = (width / displayRatio).toInt()
                            } else { // 高适配
                                height = heightSpecSize
                                width = (height * displayRatio).toInt()
                            }
                        }
                        1 -> {
                            // 屏幕适配：填满可用区域
                            if (shouldBeWider) {
                                height = heightSpecSize
                                width = (height * displayRatio).toInt()
                            } else {
                                width = specSize
                                height = (width / displayRatio).toInt()
                            }
                        }
                        2 -> {
                            // 屏幕适配：不超过视频原始大小
                            if (shouldBeWider) {//宽适配
                                // Example: a 640×360 video in a 1000×1000 area stays 640 wide and
                                // 360 high instead of growing to 1000.
                                width = Math.min(videoWidth, specSize)
                                height = (width / displayRatio).toInt()
                            } else {
                                height = Math.min(videoHeight, heightSpecSize)
                                width = (height * displayRatio).toInt()
                            }
                        }
                        else -> {
                            // Unlisted modes size the same way as mode 2.
                            if (shouldBeWider) {//宽适配
                                width = Math.min(videoWidth, specSize)
                                height = (width / displayRatio).toInt()
                            } else {
                                height = Math.min(videoHeight, heightSpecSize)
                                width = (height * displayRatio).toInt()
                            }
                        }
                    }

                } else if (specMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // The cross products compare aspect ratios without division, then one
                    // dimension shrinks to keep the video's ratio. For 1280×720 in 1000×1000,
                    // 1,280,000 > 720,000, so height = 720 × 1000 / 1280 = 562.
                    if ((videoWidth * heightSpecSize) < (specSize * videoHeight)) {
                        width = videoWidth * heightSpecSize / videoHeight
                    } else if ((videoWidth * heightSpecSize) > (specSize * videoHeight)) {
                        height = videoHeight * specSize / videoWidth
                    }
                } else if (specMode == View.MeasureSpec.EXACTLY) {
                    // If the scaled height would overflow an AT_MOST limit, the empty branch keeps
                    // the default height, which is that limit.
                    var tempHeight = videoHeight * specSize / videoWidth//等比例缩放
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && tempHeight > heightSpecSize) {

                    } else {
                        height = tempHeight
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // The same rule applies with the axes swapped: the default width stays when
                    // the scaled width overflows an AT_MOST limit.
                    var tempWidth = videoWidth * heightSpecSize / videoHeight//等比例缩放
                    if (specMode == View.MeasureSpec.AT_MOST && tempWidth > specSize) {

                    } else {
                        width = tempWidth
                    }
                } else {
                    var tempWidth: Int

                    // Neither spec is EXACTLY. Sizing starts from the video's own size and shrinks
                    // to an AT_MOST height if needed. If the width still overflows an AT_MOST
                    // limit, the height is then recomputed from that width.
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > heightSpecSize) {//高度填充
                        tempWidth = heightSpecSize * videoWidth / videoHeight
                    } else {
                        tempWidth = videoWidth
                        height = videoHeight
                    }

                    if (specMode == View.MeasureSpec.AT_MOST && tempWidth > specSize) {
                        height = videoHeight * specSize / videoWidth
                    } else {
                        width = tempWidth
                    }
                }
            }
        } else {
            // 模式3：直接使用传入的MeasureSpec
            width = widthMeasure
            height = heightMeasure
        }

        // The getters return 0 until measure has run once.
        measuredWidth = width
        measuredHeight = height
    }

    fun getMeasuredHeight(): Int {
        return measuredHeight
    }

    fun getMeasuredWidth(): Int {
        return measuredWidth
    }
}
