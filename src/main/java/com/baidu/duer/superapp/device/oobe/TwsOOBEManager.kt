/*
 * Tracks the first-run (OOBE) state of a true-wireless earbud that has just connected, and blocks
 * speech while that state is active. needShowOobe reads two preference flags, one keyed by product
 * id and one keyed by product type name. setOobeShown writes only the type-name key, so marking
 * one product as shown also covers every product of the same type. setOobeMode adds or removes
 * this object as a command interceptor on the runtime device, while setOobeActive sets the flag
 * that check consults; the two flags are set independently of each other.
 */
package com.baidu.duer.superapp.device.oobe

import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.callback.BooleanCallback
import com.baidu.duer.superapp.device.event.RefreshEvent
import com.baidu.duer.superapp.device.extensions.getProductTypeName
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.utils.PrefsHelper
import org.greenrobot.eventbus.EventBus

/**
 * Tws刚连上的OOBE状态管理
 */
object TwsOOBEManager : BooleanCallback {
  //OOBE进行中标志位，为true时拦截语音
  private var oobeActive: Boolean = false

  //OOBE模式
  private var oobeMode: Boolean = false

  /**
   * Returns true only while oobeActive is set. In that case it first posts a RefreshEvent, stops
   * speech on the runtime device's provider if one exists, and reports an OOBE_ING statistic.
   */
  override fun check(): Boolean {
    if (oobeActive) {
      EventBus.getDefault().post(RefreshEvent())
      com.orhanobut.logger.Logger.t("TwsOOBEManager").d("block start speech because oobe")
      DeviceManager.getInstance().runtimeDevice?.provider?.stopSpeech()
      DeviceStatistics.reportEvent("OOBE_ING")
      return true
    }
    return false
  }

  fun isOobeActive(): Boolean {
    return oobeActive
  }

  fun needShowOobe(productId: String?): Boolean {
    // Without an OOBE file for this product there is nothing to show, so neither stored flag is
    // read.
    if (TwsOOBEDataHelper.getFileName(productId).isNullOrEmpty()) {
      Logger.d("TwsProfileProxy", "needShowOOBE:: no oobe file")
      return false
    } else {

      //根据productId维度判断
      val isShownForProduct = PrefsHelper.getValue(
        BaseApplication.getAppContext(),
        "${productId}key_tws_oobe_is_show", false
      )
      // Keys are the product id, or its type name, followed by "key_tws_oobe_is_show"; for example
      // id "X" gives "Xkey_tws_oobe_is_show". A null id yields the prefix "null".
      if (isShownForProduct) {
        return false
      } else {
        //基于productId的typeName判断
        val isShow = PrefsHelper.getValue(
          BaseApplication.getAppContext(),
          "${productId.getProductTypeName()}key_tws_oobe_is_show",
          false
        )

        // The result is true only when neither key records a prior showing, and a missing key
        // reads as false.
        return !isShow
      }
    }
  }

  fun setOobeActive(active: Boolean) {
    oobeActive = active
  }

  fun setOobeShown(shown: Boolean) {
    // With no selected device, nothing is stored.
    DeviceConnectionManager.instance.selectedDevice?.let {
      PrefsHelper.putValue(
        BaseApplication.getAppContext(),
        "${it.productId.getProductTypeName()}key_tws_oobe_is_show",
        shown
      )
    }
  }

  /**
   * OOBE模式下注册为指令拦截器，退出时移除
   */
  fun setOobeMode(mode: Boolean) {
    com.orhanobut.logger.Logger.t("TwsOOBEManager").d("TwsOOBEManager::set oobeMode=$mode")
    oobeMode = mode
    // The interceptor is added or removed on whichever runtime device is current at the time of
    // this call.
    if (oobeMode) {
      DeviceManager.getInstance().runtimeDevice?.handler?.addCommandInterceptor(this)
    } else {
      DeviceManager.getInstance().runtimeDevice?.handler?.removeCommandInterceptor(this)
    }
  }
}
