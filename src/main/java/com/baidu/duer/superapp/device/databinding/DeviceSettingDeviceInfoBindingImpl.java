/*
 * Shows a device's image and name from the BaseDevice held in the card's observable field. Two
 * sources mark work: setDeviceCard sets bit 0x2 when the card is replaced, and onFieldChange sets
 * bit 0x1 when the watched observable reports a change. invalidateAll sets 0x4 for the first pass.
 * executeBindings treats all three alike: it reads card, observable and device afresh,
 * re-registers slot 0 on the current observable and writes both views.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.BindingIds;

/**
 * 设备卡片：显示设备信息
 * @see com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard
 */
public class DeviceSettingDeviceInfoBindingImpl extends DeviceSettingDeviceInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DeviceSettingDeviceInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views: index 0 is the root, 1 the image and 2 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DeviceSettingDeviceInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the card's observable so that its changes reach
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.deviceImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.deviceName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4; the 0x7 mask in executeBindings includes it, so the first pass
                // writes both views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.deviceCard == variableId) {
            setDeviceCard((com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceCard(@Nullable com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard DeviceCard) {
        this.mDeviceCard = DeviceCard;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.deviceCard);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the only slot, registered by updateRegistration(0, ...) in
                // executeBindings.
                return onDeviceFieldChanged((androidx.databinding.ObservableField<com.baidu.duer.superapp.core.device.bean.BaseDevice>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onDeviceFieldChanged(androidx.databinding.ObservableField<com.baidu.duer.superapp.core.device.bean.BaseDevice> DeviceInfoObservable, int fieldId) {
        // Only a notification whose fieldId equals BindingIds.DeviceInfoObservable marks the flag
        // and returns true; any other id is ignored and causes no rebind.
        if (fieldId == BindingIds.DeviceInfoObservable) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change arriving during this pass schedules
            // another one.
            mDirtyFlags = 0;
        }
        com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard deviceCard = mDeviceCard;
        java.lang.String deviceImageImage = null;
        java.lang.String deviceNameName = null;
        androidx.databinding.ObservableField<com.baidu.duer.superapp.core.device.bean.BaseDevice> deviceInfoObservable = null;
        com.baidu.duer.superapp.core.device.bean.BaseDevice deviceInfoObservableGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (deviceCard != null) {
                // read deviceCard.deviceInfoObservable
                deviceInfoObservable = deviceCard.getDeviceInfoObservable();
            }
            // Runs even when the observable is null, so slot 0 follows whichever card is current.
            // Replacing the card moves the listener to the new card's observable, and a null
            // leaves nothing registered.
            updateRegistration(0, deviceInfoObservable);


            if (deviceInfoObservable != null) {
                // read deviceCard.deviceInfoObservable.get()
                deviceInfoObservableGet = deviceInfoObservable.get();
            }


            // A missing card, observable or device leaves both strings null. Example: a card whose
            // observable holds null makes the image adapter and the name text both receive null.
            if (deviceInfoObservableGet != null) {
                // read deviceCard.deviceInfoObservable.get().image
                deviceImageImage = deviceInfoObservableGet.getImage();
                // read deviceCard.deviceInfoObservable.get().name
                deviceNameName = deviceInfoObservableGet.getName();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both views are written together, whichever of the three bits triggered the pass.
            com.baidu.duer.superapp.device.util.BindingAdapters.loadImageFromUrl(this.deviceImage, deviceImageImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, deviceNameName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceCard.deviceInfoObservable
        flag 1 (0x2L): deviceCard
        flag 2 (0x4L): null
    flag mapping end*/
}
