/*
 * Helpers for call transcription: turning a recognition result into a stored transcript line,
 * colouring search matches inside text, and resolving a phone number to a contact name.
 */
package com.baidu.duer.oversea.calltrans

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData
import com.baidu.duer.oversea.calltrans.model.CallTranscriptionResult
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.orhanobut.logger.Logger
import java.util.regex.Pattern

/**
 * A line counts as final only when result_type equals "final_result"; any other type marks a
 * partial line that a later result with the same sn can replace.
 */
fun buildStorageData(type: String, sessionId: String, result: CallTranscriptionResult): CallTransStorageData {
    val data = CallTransStorageData(
        sn = result.origin_result.sn,
        data = result.best_result,
        type = type,
        sessionId = sessionId,
        isFinalResult = "final_result" == result.result_type
    )
    // The local speaker gets the current-user label; every other type takes the peer name from
    // CallTranscriptionManager.
    data.name = if ("call_speaker_type_up".equals(type)) {
        BaseApplication.getAppContext().getString(ResourceIds.device_current_user)
    } else {
        CallTranscriptionManager.peerName
    }
    return data
}

fun highlightText(
    text: String,
    key: String,
    color: String = "#F24C42",
    alignStart: Boolean = false
): SpannableStringBuilder {
    // The text comes back unchanged when key or text is empty, or when there is no
    // case-insensitive match.
    if (key.isEmpty()) return SpannableStringBuilder(text)
    if (text.isEmpty()) return SpannableStringBuilder(text)
    val idx = text.indexOf(key, 0, true)
    if (idx < 0) return SpannableStringBuilder(text)

    // 对齐打断
    var charStr = text
    // If the first match lies past index 22, the text is cut to begin 5 chars before it. A match
    // at 30 keeps the text from index 25, so the match shows near the start of a truncated line.
    if (alignStart) {
        if (idx > 22) {
            charStr = charStr.removeRange(0, idx - 5).toString()
        }
    }

    val spannable = SpannableStringBuilder(charStr)
    // Pattern.quote makes the key literal, so regex characters typed in a search are matched
    // as-is.
    val matcher = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE)
        .matcher(charStr)
    // Every occurrence is coloured, not just the first.
    while (matcher.find()) {
        spannable.setSpan(ForegroundColorSpan(Color.parseColor(color)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

/**
 * Returns the number itself when contacts permission is missing, the number is empty, or no
 * contact matches.
 */
fun getNameByPhoneNumber(phone: String): String {
    val context = BaseApplication.getAppContext()
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
        // 没有权限时肯定没备注
        Logger.t("CallTranscription").e("getNameByPhoneNumber:: no permission")
        return phone
    }
    if (phone.isEmpty()) {
        Logger.t("CallTranscription").e("getNameByPhoneNumber:: phone isEmpty")
        return phone
    }
    var name = phone
    val contacts = DeviceUtils.getAllContacts(context)
    for (contact in contacts) {
        // Accepts the exact number or the number with +86 in front; the first matching contact
        // wins.
        if (contact.phone == phone || contact.phone == "+86" + phone) {
            Logger.t("CallTranscription").w("getNameByPhoneNumber: " + contact.name + " " + contact.phone)
            name = contact.name
            break
        }
    }
    Logger.t("CallTranscription").v("getNameByPhoneNumber:: name = $name")
    return name
}
