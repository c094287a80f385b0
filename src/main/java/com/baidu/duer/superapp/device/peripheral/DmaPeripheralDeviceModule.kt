/*
 * Connects a peripheral device to the voice engine under the dma_peripheral namespace. Incoming
 * directives are parsed into the payload classes registered by supportPayload, and a
 * SetNoiseControlMode directive is turned into an integer mode sent to the runtime device's
 * provider. Going out, clientContext reports state taken from an optional PayloadSupplier, and the
 * two send methods wrap payloads in MessageIdHeader events and pass them to the engine with the
 * caller's listener. The supplier is the only mutable state and can be replaced or cleared at any
 * time.
 */
package com.baidu.duer.superapp.device.peripheral

import android.text.TextUtils

import com.baidu.duer.dcs.api.BaseDeviceModule
import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.dcs.util.message.ClientContext
import com.baidu.duer.dcs.util.message.Directive
import com.baidu.duer.dcs.util.message.Event
import com.baidu.duer.dcs.util.message.Header
import com.baidu.duer.dcs.util.message.MessageIdHeader
import com.baidu.duer.dcs.util.message.Payload
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.devicemodule.message.DeviceConnectedPayload
import com.baidu.duer.superapp.device.devicemodule.message.DeviceDisconnectedPayload
import com.baidu.duer.superapp.device.devicemodule.message.DmaPeripheralStatePayload
import com.baidu.duer.superapp.device.devicemodule.message.SetNoiseControlModePayload
import com.baidu.duer.superapp.device.devicemodule.message.SoundBoxPeripheralStatePayload
import com.baidu.duer.superapp.device.devicemodule.message.TwsPeripheralStatePayload
import com.baidu.duer.superapp.device.extensions.isCurrentDeviceEarphone
import com.baidu.duer.superapp.device.extensions.isCurrentDeviceTws
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.di.VoiceManager

import com.orhanobut.logger.Logger

class DmaPeripheralDeviceModule :
    BaseDeviceModule("ai.dueros.device_interface.extensions.dma_peripheral") {

    /**
     * Stays null until setPayloadSupplier is called; clientContext reads it on every call, so a
     * new supplier only affects later contexts.
     */
    private var payloadSupplier: PayloadSupplier? = null

    fun setPayloadSupplier(pPayloadSupplier: PayloadSupplier?) {
        payloadSupplier = pPayloadSupplier
    }

    override fun clientContext(): ClientContext? {
        val header = Header(
            nameSpace,
            "DmaPeripheralState"
        )
        // With no supplier set, the context still goes out with an empty Payload instead of null.
        val payload = payloadSupplier?.payload ?: Payload()
        return ClientContext(header, payload)
    }

    override fun handleDirective(directive: Directive) {
        Logger.t(TAG).d(
            "DmaPeripheralDeviceModule:: " + "handleDirective " + directive
        )
        // Only SetNoiseControlMode causes an action; directives with any other name are logged and
        // dropped.
        when (directive.header.name) {
            "SetNoiseControlMode" -> {
                val payload = directive.payload
                applyNoiseControlMode(payload)
            }
        }
    }

    private fun applyNoiseControlMode(payload: Payload) {
        // A payload of any other type is ignored, so this depends on supportPayload having mapped
        // the directive to SetNoiseControlModePayload.
        if (payload is SetNoiseControlModePayload) {
            Logger.t(TAG).d(
                "DmaPeripheralDeviceModule:: " + "noiseControlModePayload "
                        + payload.mode
            )
            // Mode names map to setMode values as Close to 0, Transparency to 1 and
            // NoiseCancellation to 2. Unknown names are ignored, and a null runtime device or
            // provider makes the call a no-op.
            when (payload.mode) {
                "Close" -> DeviceManager.getInstance().runtimeDevice?.provider?.setMode(
                    0
                )
                "NoiseCancellation" -> DeviceManager.getInstance().runtimeDevice?.provider?.setMode(
                    2
                )
                "Transparency" -> DeviceManager.getInstance().runtimeDevice?.provider?.setMode(
                    1
                )
                else -> {
                }
            }
        }
    }

    /**
     * Keys are the namespace string joined directly to the message name, and each maps to the
     * class its payload is parsed into.
     */
    override fun supportPayload(): HashMap<String, Class<*>> {
        return hashMapOf(
            nameSpace + "DeviceConnected" to DeviceConnectedPayload::class.java,
            nameSpace + "DeviceDisconnected" to DeviceDisconnectedPayload::class.java,
            nameSpace + "DmaPeripheralState" to peripheralStatePayloadClass(),
            nameSpace + "SetNoiseControlMode" to SetNoiseControlModePayload::class.java
        )
    }

    /**
     * This is evaluated on every supportPayload call, so the result follows the current device,
     * and the first check that passes decides the class.
     */
    private fun peripheralStatePayloadClass(): Class<*> {
        return when {
            isCurrentDeviceEarphone() -> TwsPeripheralStatePayload::class.java
            isCurrentDeviceTws() -> SoundBoxPeripheralStatePayload::class.java
            else -> DmaPeripheralStatePayload::class.java
        }
    }

    override fun release() {}

    fun sendDeviceConnectedEvent(listener: IResponseListener?) {
        val peripheralAuthenticationInfo = DeviceUtils.getPeripheralAuthenticationInfo()
        Logger.t(TAG)
            .d("DMA-Event:::sendDeviceConnectedEvent::PeripheralAuthenticationInfo=$peripheralAuthenticationInfo")
        // When no authentication info is available, no event is built or sent and the listener is
        // never called.
        peripheralAuthenticationInfo?.run {
            val header = MessageIdHeader(
                "ai.dueros.device_interface.extensions.dma_peripheral",
                "DeviceConnected"
            )

            val firmwareVersion =
                DeviceUtils.getFirmwareVersion()
            val payload = DeviceConnectedPayload(
                peripheralAuthenticationInfo.serialNumber,
                peripheralAuthenticationInfo.rand,
                peripheralAuthenticationInfo.sign,
                peripheralAuthenticationInfo.productId,
                if (TextUtils.isEmpty(firmwareVersion)) null else firmwareVersion
            )
            val event = Event(header, payload)
            VoiceManager.getInstance().engine.sendEvent(
                event,
                listener
            )
        }
    }

    /**
     * Unlike the connected event, this sends the caller's payload unconditionally, with no lookup
     * of device info.
     */
    fun sendDeviceDisconnectedEvent(
        listener: IResponseListener?,
        payload: DeviceDisconnectedPayload
    ) {
        Logger.t(TAG)
            .d("DMA-Event:::sendDeviceDisconnectedEvent,payload=$payload")
        val header = MessageIdHeader(
            "ai.dueros.device_interface.extensions.dma_peripheral",
            "DeviceDisconnected"
        )
        val event = Event(header, payload)

        VoiceManager.getInstance().engine.sendEvent(event, listener)
    }

    /**
     * The payload property is read once on each clientContext call.
     */
    interface PayloadSupplier {
        val payload: Payload
    }

    companion object {
        private const val TAG = "DmaPeripheralDeviceModule"
    }
}
