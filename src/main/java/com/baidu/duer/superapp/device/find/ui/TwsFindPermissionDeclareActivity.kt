/*
 * A static page explaining why location must be set to always allowed. The title comes from a
 * string resource. The body is an inline HTML string rendered with Html.fromHtml into the tips
 * TextView, so the strong tags show as bold and br as a line break.
 */
package com.baidu.duer.superapp.device.find.ui

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds

class TwsFindPermissionDeclareActivity : CommonTitleActivity() {

    companion object

    private val contentView by lazy { findViewById<TextView>(DeviceResourceIds.device_find_tws_permission_tips) }

    override fun getTitleName(): String {
        return getString(StringResourceIds.device_permission_declare)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DeviceLayouts.device_activity_find_tws_permission_declare)
        val content =
            "<strong>【安卓10及以上版本】</strong>的手机可能会如右图提示您智音App使用了您的位置信息，此提示出现时，请选择<strong>【始终允许】</strong>来保证您查找耳机功能的使用。" +
            "如果您未选择<strong>【始终允许】</strong>，智音App就无法帮助您找到耳机。<br>" +
            "注：不同版本机型文案略有差异。"
        contentView.setText(Html.fromHtml(content))
    }
}
