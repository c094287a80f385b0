/*
 * Reads and writes each earbud's tap setting on the connected DMA device and keeps the list of
 * four modes. Each fetch and send creates a new LiveData and fills it with postValue from the
 * device callback, so callers must observe the object returned. The two fetch callbacks share the
 * loaded flags and raw values so that the entry statistics use both sides' results. Modes sit at
 * positions 0 to 3 with feature values 1 to 4, so a position equals its feature value minus one.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.dma.IDmaModule;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;

import java.util.ArrayList;

public class TapSettingRepository {

    //左右两侧的设置是否已获取
    private volatile boolean leftLoaded;
    private volatile boolean rightLoaded;

    /**
     * Raw feature values from the device, not list positions.
     */
    private int leftIndex;
    private int rightIndex;
    //用于保存模式
    private ArrayList<TapSettingMode> modes = buildModes();

    /**
     * 获取左侧当前选择的模式
     */
    public MutableLiveData<Resource<Integer>> fetchLeftSetting() {
        final MutableLiveData<Resource<Integer>> liveData = new MutableLiveData<>();
        IDmaModule module = DeviceManager.getInstance().getDmaModule();
        // With no device, the LiveData is returned without ever receiving a value.
        if (module.getDmaDevice() != null) {
            module.getDmaDevice().getLeftTapSetting(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload basePayload) {
                    // The payload is cast to GetStatePayload. Its integer is the feature value,
                    // which is posted unchanged for the activity to convert.
                    GetStatePayload payload = (GetStatePayload) basePayload;
                    leftIndex = payload.getState().getInteger();
                    liveData.postValue(Resource.success(payload.getState().getInteger()));
                    // Statistics are sent once both sides have loaded, by whichever callback
                    // finishes second.
                    leftLoaded = true;
                    if (rightLoaded) {
                        // Feature type minus one gives the list position, so 2 (PREVIOUS) maps to
                        // index 1. Values of 0 or below, or past the list, map to index 0.
                        DeviceStatistics.reportTapSettingEnter(modes.get(leftIndex > 0 && leftIndex <= modes.size() ? leftIndex - 1 : 0).getDescription(), modes.get(rightIndex > 0 && rightIndex <= modes.size() ? rightIndex - 1 : 0).getDescription());
                        // Clearing both flags lets a later pair of fetches report again.
                        leftLoaded = false;
                        rightLoaded = false;
                    }
                }
            });
        }
        return liveData;
    }

    /**
     * 获取右侧当前选择的模式
     */
    public MutableLiveData<Resource<Integer>> fetchRightSetting() {
        final MutableLiveData<Resource<Integer>> liveData = new MutableLiveData<>();
        IDmaModule module = DeviceManager.getInstance().getDmaModule();
        if (module.getDmaDevice() != null) {
            module.getDmaDevice().getRightTapSetting(new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload basePayload) {
                    // Same as the left callback with the sides swapped.
                    GetStatePayload payload = (GetStatePayload) basePayload;
                    rightIndex = payload.getState().getInteger();
                    liveData.postValue(Resource.success(payload.getState().getInteger()));
                    rightLoaded = true;
                    if (leftLoaded) {
                        DeviceStatistics.reportTapSettingEnter(modes.get(leftIndex > 0 && leftIndex <= modes.size() ? leftIndex - 1 : 0).getDescription(), modes.get(rightIndex > 0 && rightIndex <= modes.size() ? rightIndex - 1 : 0).getDescription());
                        leftLoaded = false;
                        rightLoaded = false;
                    }
                }
            });
        }
        return liveData;
    }

    /**
     * 构造模式
     */
    public ArrayList<TapSettingMode> buildModes() {
        // Reassigns the field and returns that same list, so the list handed out is the one this
        // repository later reads for statistics. Each call replaces the previous list.
        modes = new ArrayList<>();
        modes.add(new TapSettingMode(BaseApplication.appContext.getString(StringResourceIds.device_tap_settings_assistant_xiaodu), false, 1, "WAKEUP"));
        modes.add(new TapSettingMode(BaseApplication.appContext.getString(StringResourceIds.device_tap_settings_previous), false, 2, "PREVIOUS"));
        modes.add(new TapSettingMode(BaseApplication.appContext.getString(StringResourceIds.device_tap_settings_next), false, 3, "NEXT"));
        modes.add(new TapSettingMode(BaseApplication.appContext.getString(StringResourceIds.device_tap_settings_play_pause), false, 4, "PLAY_STOP"));
        return modes;
    }

    /**
     * 发送左侧模式
     */
    public MutableLiveData<Resource<Boolean>> sendLeftSetting(int mode) {
        final MutableLiveData<Resource<Boolean>> liveData = new MutableLiveData<>();
        IDmaModule module = DeviceManager.getInstance().getDmaModule();
        // Posts success once the device answers, whatever the payload holds.
        module.getDmaDevice().sendLeftTapSetting(mode, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                liveData.postValue(Resource.success(true));
            }
        });
        return liveData;
    }
    /**
     * 发送右侧模式
     */
    public MutableLiveData<Resource<Boolean>> sendRightSetting(int mode) {
        final MutableLiveData<Resource<Boolean>> liveData = new MutableLiveData<>();
        IDmaModule module = DeviceManager.getInstance().getDmaModule();
        // Same as the left send, for the right side.
        module.getDmaDevice().sendRightTapSetting(mode, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload basePayload) {
                liveData.postValue(Resource.success(true));
            }
        });
        return liveData;
    }


}
