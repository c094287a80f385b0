/*
 * A debug screen for sending DMA set-state commands to the connected device. It has three input
 * groups, one each for boolean, integer and string features. Each group's button passes the raw
 * text of its two fields, through a companion handler, to a send method. That method parses the
 * decimal ID, looks it up in the matching feature type, converts the content and launches a
 * coroutine on the data gateway. A toast appears on bad input, or when the call returns a non-null
 * result.
 */
package com.baidu.duer.superapp.device.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.baidu.duer.dma.data.payload.SetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.extensions.setBooleanState
import com.baidu.duer.superapp.device.extensions.setIntegerState
import com.baidu.duer.superapp.device.extensions.setStringState
import com.baidu.duer.superapp.device.util.ToastUtil
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * DMA指令测试页面
 * 用于测试DMA指令，区分哪种类型，通过该类型里的指令ID，给出一个文本，执行发送出去
 */
class TestDmaCommandActivity : CommonTitleActivity() {

    /**
     * Each group has an ID field, a content field and a button. The fields are lateinit and
     * assigned in onCreate, so reading them earlier throws.
     */
    private lateinit var booleanStateIdInput: EditText
    private lateinit var booleanStateContentInput: EditText
    private lateinit var booleanStateExecuteButton: Button

    private lateinit var integerStateIdInput: EditText
    private lateinit var integerStateContentInput: EditText
    private lateinit var integerStateExecuteButton: Button

    private lateinit var stringStateIdInput: EditText
    private lateinit var stringStateContentInput: EditText
    private lateinit var stringStateExecuteButton: Button

    override fun getTitleName(): String {
        return "DMA指令测试页面"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the findViewById calls below, or the views cannot be
        // found.
        setContentView(DeviceLayouts.device_dmacommand_test_layout)

        booleanStateIdInput = findViewById(DeviceResourceIds.funtion1_cmd_id)
        booleanStateContentInput = findViewById(DeviceResourceIds.funtion1_cmd_content)
        booleanStateExecuteButton = findViewById(DeviceResourceIds.function1_execute)
        // The activity is passed in explicitly because the handler lives in the companion object.
        booleanStateExecuteButton.setOnClickListener { onBooleanExecuteClick(this, it) }

        integerStateIdInput = findViewById(DeviceResourceIds.funtion2_cmd_id)
        integerStateContentInput = findViewById(DeviceResourceIds.funtion2_cmd_content)
        integerStateExecuteButton = findViewById(DeviceResourceIds.function2_execute)
        integerStateExecuteButton.setOnClickListener { onIntegerExecuteClick(this, it) }

        stringStateIdInput = findViewById(DeviceResourceIds.funtion3_cmd_id)
        stringStateContentInput = findViewById(DeviceResourceIds.funtion3_cmd_content)
        stringStateExecuteButton = findViewById(DeviceResourceIds.function3_execute)
        stringStateExecuteButton.setOnClickListener { onStringExecuteClick(this, it) }
    }

    companion object {

        /**
         * The text is read at click time and passed on without checks; all validation happens in
         * the send method.
         */
        private fun onBooleanExecuteClick(activity: TestDmaCommandActivity, view: View) {
            val decimalCommandId = activity.booleanStateIdInput.text.toString()
            val commandContent = activity.booleanStateContentInput.text.toString()
            activity.sendSetStateWithBoolean(decimalCommandId, commandContent)
        }

        private fun onIntegerExecuteClick(activity: TestDmaCommandActivity, view: View) {
            val decimalCommandId = activity.integerStateIdInput.text.toString()
            val commandContent = activity.integerStateContentInput.text.toString()
            activity.sendSetStateWithInteger(decimalCommandId, commandContent)
        }

        private fun onStringExecuteClick(activity: TestDmaCommandActivity, view: View) {
            val decimalCommandId = activity.stringStateIdInput.text.toString()
            val commandContent = activity.stringStateContentInput.text.toString()
            activity.sendSetStateWithString(decimalCommandId, commandContent)
        }
    }

    /**
     * Only a decimal ID is accepted. For example, "12" becomes 12, while "0x0C", "" or a value
     * beyond Int range makes toInt throw. That shows a toast and stops before any lookup or send.
     */
    private fun sendSetStateWithBoolean(
        decimalCommandId: String,
        commandContent: String
    ) {
        val id = try {
            decimalCommandId.toInt()
        } catch (e: NumberFormatException) {
            ToastUtil.showCenteredToast(this, "输入十进制指令ID")
            return
        }
        // A null lookup means the number is not defined among the boolean feature types, so
        // nothing is sent.
        val typeName = FeatureBooleanType.forNumber(id)

        if (typeName == null) {
            ToastUtil.showCenteredToast(this, "输入的指令ID在该类型里未定义")
            return
        }
        // If there is no DMA device or gateway, the block is skipped and no message appears. A
        // toast is shown only when the gateway call returns non-null.
        lifecycleScope.launch {
            DeviceManager.getInstance().dmaDevice?.dataGateway?.let {
                // Kotlin's toBoolean gives true only for "true" in any letter case. "1", "yes" or
                // an empty field are all sent as false and are not rejected.
                val result = it.setBooleanState<SetStatePayload>(typeName, commandContent.toBoolean())
                if (null != result) {
                    // 收到ACK了
                    ToastUtil.showCenteredToast(this@TestDmaCommandActivity, "已收到设备端回复的ACK")
                }
            }
        }
    }

    /**
     * This follows the same ID checks as the boolean variant. In addition, the content must parse
     * as an Int before anything is sent.
     */
    private fun sendSetStateWithInteger(
        decimalCommandId: String,
        commandContent: String
    ) {
        val id = try {
            decimalCommandId.toInt()
        } catch (e: NumberFormatException) {
            ToastUtil.showCenteredToast(this, "输入十进制指令ID")
            return
        }
        val typeName = FeatureIntegerType.forNumber(id)

        if (typeName == null) {
            ToastUtil.showCenteredToast(this, "输入的指令ID在该类型里未定义")
            return
        }
        // toIntOrNull returns null for text such as "abc", "1.5" or "3000000000" (above
        // Int.MAX_VALUE). Any of these shows a toast instead of sending.
        val value = commandContent.toIntOrNull()
        if (value == null) {
            ToastUtil.showCenteredToast(this, "输入十进制指令内容")
            return
        }
        lifecycleScope.launch {
            DeviceManager.getInstance().dmaDevice?.dataGateway?.let {
                val result = it.setIntegerState<SetStatePayload>(typeName, value)
                if (null != result) {
                    // 收到ACK了
                    ToastUtil.showCenteredToast(this@TestDmaCommandActivity, "已收到设备端回复的ACK")
                }
            }
        }
    }

    /**
     * Unlike the other two variants, this sends the content text unchanged, including an empty
     * string. Only the ID is validated.
     */
    private fun sendSetStateWithString(
        decimalCommandId: String,
        commandContent: String
    ) {
        val id = try {
            decimalCommandId.toInt()
        } catch (e: NumberFormatException) {
            ToastUtil.showCenteredToast(this, "输入十进制指令ID")
            return
        }
        val typeName = FeatureStringType.forNumber(id)

        if (typeName == null) {
            ToastUtil.showCenteredToast(this, "输入的指令ID在该类型里未定义")
            return
        }
        lifecycleScope.launch {
            DeviceManager.getInstance().dmaDevice?.dataGateway?.let {
                val result = it.setStringState<SetStatePayload>(typeName, commandContent)
                if (null != result) {
                    // 收到ACK了
                    ToastUtil.showCenteredToast(this@TestDmaCommandActivity, "已收到设备端回复的ACK")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any pending send coroutine, so an ACK that arrives after
        // destruction shows no toast on a dead activity.
        lifecycleScope.cancel()
    }
}
