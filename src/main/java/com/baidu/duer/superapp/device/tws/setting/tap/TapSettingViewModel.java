/*
 * Holds a TapSettingRepository for the tap setting screen and exposes the mode list, the LiveData
 * for each side's read, and the send calls. The LiveData fields stay null until the matching load
 * method runs. Each load replaces the field with a new object, so observers must attach after
 * loading.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

public class TapSettingViewModel extends ViewModel {

    private TapSettingRepository repository;
    private MutableLiveData<Resource<Integer>> liveLeft;
    private MutableLiveData<Resource<Integer>> liveRight;

    public MutableLiveData<Resource<Integer>> getLeftLive() {
        return liveLeft;
    }
    public MutableLiveData<Resource<Integer>> getRightLive() {
        return liveRight;
    }

    public TapSettingViewModel() {
        super();
        this.repository = new TapSettingRepository();
    }

    /**
     * Builds a fresh list on every call.
     */
    public ArrayList<TapSettingMode> getModes() {
        return repository.buildModes();
    }

    public void loadLeftSetting() {
        liveLeft = repository.fetchLeftSetting();
    }
    public void loadRightSetting() {
        liveRight = repository.fetchRightSetting();
    }

    public void sendLeft(int mode) {
        repository.sendLeftSetting(mode);
    }
    public void sendRight(int mode) {
        repository.sendRightSetting(mode);
    }

    /**
     * Creates the view model when the requested class is TapSettingViewModel or a supertype of it,
     * and throws IllegalArgumentException for any other class.
     */
    public static class Factory implements ViewModelProvider.Factory {

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (modelClass.isAssignableFrom(TapSettingViewModel.class)) {
                return (T) new TapSettingViewModel();
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
