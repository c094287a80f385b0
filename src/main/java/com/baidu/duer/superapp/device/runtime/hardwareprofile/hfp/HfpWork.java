/*
 * Connects HFP on demand. connectHfp asks the DMA module for the HFP state; when the callback
 * reports not connected, it tells the DMA device's channel manager to connect HFP to the device
 * the callback supplied. A connected report is only logged.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.hfp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;

public class HfpWork implements HfpConnector {
    private Context context;
    private BaseProfileProxy profileManager;

    /**
     * 构造函数
     *
     * @param context context
     * @param profileManager {@link BaseProfileProxy}
     */
    public HfpWork(Context context, BaseProfileProxy profileManager) {
        this.context = context;
        this.profileManager = profileManager;
    }

    /**
     * 查询Hfp连接状态
     *
     * @param callback callback
     */
    protected void queryHfpState(IProfileStateCallback callback) {
        // When DeviceManager has no DMA module, the query is skipped and the callback never fires,
        // so connectHfp then does nothing.
        IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
        if (dmaModule != null) {
            dmaModule.getHfpConnectState(callback);
        }
    }

    @Override
    public void connectHfp() {
        queryHfpState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                Logger.d("HfpWork", "hfp is connected");
            }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                Logger.d("HfpWork", "hfp is not connected");
                // The module is fetched again and must have a DMA device; without one, the
                // not-connected report is only logged.
                IDmaModule dmaModule = DeviceManager.getInstance().getDmaModule();
                if (dmaModule != null && dmaModule.getDmaDevice() != null) {
                    Logger.d("HfpWork", "start connect hfp");
                    dmaModule.getDmaDevice().getChannelManage().connectToHFP(bluetoothDevice);
                }
            }

            @Override
            public void onDisconnect() {

            }
        });
    }
}
