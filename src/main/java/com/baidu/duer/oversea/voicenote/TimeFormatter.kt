/*
 * Formats timestamps and durations as text in the device's default locale.
 */
package com.baidu.duer.oversea.voicenote

import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale

object TimeFormatter {

    fun formatTimestamp(timeMs: Long): String {
        val fmt =
            SimpleDateFormat("MMM d, yyyy HH:mm", Locale.getDefault())
        return fmt.format(timeMs)
    }

    fun formatTimestampWithPattern(times: Long, format: String): String {
        val fmt =
            SimpleDateFormat(format, Locale.getDefault())
        // This method takes seconds, unlike formatTimestamp, which takes milliseconds.
        val time = times * 1000
        return fmt.format(time)
    }

    /**
     * Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, formatted as 01:02:05; hours do
     * not wrap at 24.
     */
    fun formatDuration(seconds: Int): String {
        val sec = seconds % 60
        val min = seconds / 60 % 60
        val hour = seconds / 3600
        val formatBuilder = StringBuilder()
        val formatter =
            Formatter(formatBuilder, Locale.getDefault())
        formatBuilder.setLength(0)
        return formatter.format("%02d:%02d:%02d", hour, min, sec).toString()
    }
}
