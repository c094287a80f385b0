/*
 * Formats epoch-second timestamps with a pattern supplied by the caller, and durations in seconds
 * as zero-padded HH:MM:SS, both in the default locale.
 */
package com.baidu.duer.superapp.device.util

import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale

/**
 * 时间格式化工具类
 */
object TimeFormatUtil {

    fun formatTimestamp(timestamp: Long, format: String): String {
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        // The input is in seconds; multiplying by 1000 gives the milliseconds that
        // SimpleDateFormat expects.
        return simpleDateFormat.format(timestamp * 1000)
    }

    fun formatDuration(duration: Int): String {
        val seconds = duration % 60
        val minutes = duration / 60 % 60
        // Hours are not wrapped: 3725 gives 01:02:05 and 360000 gives 100:00:00.
        val hours = duration / 3600

        val sFormatterBuilder = StringBuilder()
        val mFormatter = Formatter(sFormatterBuilder,
            Locale.getDefault())
        sFormatterBuilder.setLength(0)
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
    }
}
