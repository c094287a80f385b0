/*
 * Binds the fit-test screen's views to a view model and keeps them in step with its state
 * LiveData. Changes arrive three ways, and each sets a bit in mDirtyFlags and asks for a rebind:
 * setViewModel sets 0x2, invalidateAll sets 0x4, and a LiveData change reaching onFieldChange sets
 * 0x1. executeBindings later takes and clears those bits under the object lock. It then reads one
 * FitDetectionUiState value and applies texts, button enablement, text colors and visibilities in
 * a single pass. The lock guards only the flag word; the view updates happen outside it.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.BindingIds;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceResourceIds;

public class DeviceActivityTwsProFitTestBindingImpl extends DeviceActivityTwsProFitTestBinding  {

    /**
     * Null because the layout has no included sub-layouts, so mapBindings finds no nested bindings
     * here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view resource ids to slots in the array that mapBindings fills: slots 10 to 20 are
        // views found only by id. Slots 0 to 9 are views that carry binding marker tags, which is
        // why the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(DeviceResourceIds.fit_detection_content, 10);
        sViewsWithIds.put(DeviceResourceIds.icon_bomb, 11);
        sViewsWithIds.put(DeviceResourceIds.icon_bomb_title, 12);
        sViewsWithIds.put(DeviceResourceIds.icon_bomb_sub_title, 13);
        sViewsWithIds.put(DeviceResourceIds.icon_anc, 14);
        sViewsWithIds.put(DeviceResourceIds.icon_anc_title, 15);
        sViewsWithIds.put(DeviceResourceIds.icon_anc_sub_title, 16);
        sViewsWithIds.put(DeviceResourceIds.image_left, 17);
        sViewsWithIds.put(DeviceResourceIds.image_right, 18);
        sViewsWithIds.put(DeviceResourceIds.fit_detection_failed, 19);
        sViewsWithIds.put(DeviceResourceIds.fit_detection_failed_title, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    /**
     * The two status texts are kept as private fields rather than passed to the superclass
     * constructor. executeBindings sets their text and switches their color between green and red
     * from the left and right results.
     */
    @NonNull
    private final android.widget.TextView leftStatusText;
    @NonNull
    private final android.widget.TextView rightStatusText;

    /**
     * Asks mapBindings for 21 slots, indices 0 to 20; 20 is the highest index registered in
     * sViewsWithIds.
     */
    public DeviceActivityTwsProFitTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DeviceActivityTwsProFitTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observed field, the state LiveData
        // registered at slot 0 in executeBindings. Each cast must match the view type at that slot
        // in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the marker tags that mapBindings used to locate these views leaves their tags
        // free once binding is set up.
        this.button.setTag(null);
        this.detectingView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[5];
        this.contentLayout.setTag(null);
        this.leftStatusText = (android.widget.TextView) bindings[7];
        this.leftStatusText.setTag(null);
        this.rightStatusText = (android.widget.TextView) bindings[8];
        this.rightStatusText.setTag(null);
        this.mboundView0.setTag(null);
        this.resultLayout.setTag(null);
        this.idleLayout.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Queues the first full pass so the views show the view model's state, or the defaults,
        // before any change arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 instead of ORing it in, which drops the other pending bits. Losing
                // them is harmless: executeBindings tests the combined mask 0x7, so 0x4 alone
                // triggers the full pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means any dirty bit is still set; executeBindings zeroes the word, so this
        // returns false right after a pass until the next change.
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
        if (BindingIds.viewModel == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel ViewModel) {
        // A null view model is allowed; the next pass then sees no LiveData and applies the
        // default values.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is ORed in so it adds to whatever else is pending. notifyPropertyChanged
            // then informs this binding's property listeners, and requestRebind schedules
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the state LiveData registered through updateLiveDataRegistration(0,
        // ...); other ids are not observed, so they return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStateLiveData((androidx.lifecycle.MutableLiveData<com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionUiState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStateLiveData(androidx.lifecycle.MutableLiveData<com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionUiState> ViewModelStateLiveData, int fieldId) {
        // Only a whole-object change (BindingIds._all) marks bit 0x1; returning true tells the
        // base class to request a rebind.
        if (fieldId == BindingIds._all) {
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
        // Copying and zeroing the flags together under the lock means a change that arrives while
        // views are updated sets fresh bits. That change then causes another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when viewModel, its LiveData or its value is null.
        // Traced through: the button is disabled with null text, detectingView is VISIBLE,
        // contentLayout is GONE, resultLayout is VISIBLE, idleLayout is GONE, and both status
        // texts turn red.
        java.lang.String viewModelStateDescription = null;
        boolean viewModelStateButtonEnable = false;
        boolean viewModelStateResultReady = false;
        com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionUiState viewModelStateValue = null;
        int viewModelStateDetectionReadeyGoneDetectingViewVic = 0;
        boolean viewModelStateRightResult = false;
        int viewModelStateResultReadyGoneResultLayoutVisibl = 0;
        int rightStatusTextAndroidColorDeviceTwsProGreenDeviceTwsProRed = 0;
        java.lang.String viewModelStateButtonText = null;
        boolean viewModelStateDetectionReady = false;
        boolean viewModelStateLeftResult = false;
        java.lang.String viewModelStateLeftTip = null;
        int viewModelStateResultReadeyGoneIdleLayoutVisibili = 0;
        com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel viewModel = mViewModel;
        int leftStatusTextAndroidColorDeviceTwsProGreenDeviceTwsProRed = 0;
        java.lang.String viewModelStateRightTip = null;
        java.lang.String viewModelStateTitle = null;
        int contentLayoutVisibleGoneDetectionReady = 0;
        androidx.lifecycle.LiveData<com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionUiState> viewModelStateLiveData = null;
    
        // The mask 0x7 covers all three source bits, and every entry point sets one of them, so
        // every rebind that follows a change recomputes every value.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.stateLiveData
                    viewModelStateLiveData = viewModel.getStateLiveData();
                }
                // Runs on every pass, so a new view model swaps which LiveData is observed at slot
                // 0, and a null argument drops the previous observation. LiveData observation in
                // data binding needs a lifecycle owner set on the binding.
                updateLiveDataRegistration(0, viewModelStateLiveData);


                // getValue reads the current value synchronously; a LiveData that has not received
                // a value yet gives null, and the defaults apply.
                if (viewModelStateLiveData != null) {
                    // read viewModel.stateLiveData.value
                    viewModelStateValue = viewModelStateLiveData.getValue();
                }


                if (viewModelStateValue != null) {
                    // read viewModel.stateLiveData.value.description
                    viewModelStateDescription = viewModelStateValue.getDescription();
                    // read viewModel.stateLiveData.value.buttonEnable
                    viewModelStateButtonEnable = viewModelStateValue.getButtonEnabled();
                    // read viewModel.stateLiveData.value.title
                    viewModelStateTitle = viewModelStateValue.getTitle();
                    // read viewModel.stateLiveData.value.detectionReady
                    viewModelStateDetectionReady = viewModelStateValue.getDetectionReady();
                    // read viewModel.stateLiveData.value.resultReady
                    viewModelStateResultReady = viewModelStateValue.getResultReady();
                    // read viewModel.stateLiveData.value.rightResult
                    viewModelStateRightResult = viewModelStateValue.getRightResult();
                    // read viewModel.stateLiveData.value.buttonText
                    viewModelStateButtonText = viewModelStateValue.getButtonText();
                    // read viewModel.stateLiveData.value.leftTip
                    viewModelStateLeftTip = viewModelStateValue.getLeftTip();
                    // read viewModel.stateLiveData.value.rightTip
                    viewModelStateRightTip = viewModelStateValue.getRightTip();
                    // read viewModel.stateLiveData.value.leftResult
                    viewModelStateLeftResult = viewModelStateValue.getLeftResult();
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelStateDetectionReady) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelStateResultReady) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelStateRightResult) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelStateLeftResult) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.stateLiveData.value.detectionReady ? View.GONE : View.VISIBLE
                viewModelStateDetectionReadeyGoneDetectingViewVic = ((viewModelStateDetectionReady) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.stateLiveData.value.detectionReady ? View.VISIBLE : View.GONE
                contentLayoutVisibleGoneDetectionReady = ((viewModelStateDetectionReady) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.stateLiveData.value.resultReady ? View.GONE : View.VISIBLE
                viewModelStateResultReadyGoneResultLayoutVisibl = ((viewModelStateResultReady) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.stateLiveData.value.resultReady ? View.VISIBLE : View.GONE
                viewModelStateResultReadeyGoneIdleLayoutVisibili = ((viewModelStateResultReady) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.stateLiveData.value.rightResult ? @color/device_tws_pro_green : @color/device_tws_pro_red
                rightStatusTextAndroidColorDeviceTwsProGreenDeviceTwsProRed = ((viewModelStateRightResult) ? (getColorFromResource(rightStatusText, DeviceColorResources.device_tws_pro_green)) : (getColorFromResource(rightStatusText, DeviceColorResources.device_tws_pro_red)));
                // read viewModel.stateLiveData.value.leftResult ? @color/device_tws_pro_green : @color/device_tws_pro_red
                leftStatusTextAndroidColorDeviceTwsProGreenDeviceTwsProRed = ((viewModelStateLeftResult) ? (getColorFromResource(leftStatusText, DeviceColorResources.device_tws_pro_green)) : (getColorFromResource(leftStatusText, DeviceColorResources.device_tws_pro_red)));
        }
        // Example: detectionReady=true, resultReady=false, leftResult=true and rightResult=false
        // give detectingView GONE, contentLayout VISIBLE, resultLayout VISIBLE, idleLayout GONE, a
        // green left text and a red right text.
        if ((dirtyFlags & 0x7L) != 0) {

                this.button.setEnabled(viewModelStateButtonEnable);
                // TextViewBindingAdapter.setText returns early when the new text equals the
                // current one, so rebinding the same state does not reset the text.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, viewModelStateButtonText);
                this.detectingView.setVisibility(viewModelStateDetectionReadeyGoneDetectingViewVic);
                this.contentLayout.setVisibility(contentLayoutVisibleGoneDetectionReady);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftStatusText, viewModelStateLeftTip);
                this.leftStatusText.setTextColor(leftStatusTextAndroidColorDeviceTwsProGreenDeviceTwsProRed);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightStatusText, viewModelStateRightTip);
                this.rightStatusText.setTextColor(rightStatusTextAndroidColorDeviceTwsProGreenDeviceTwsProRed);
                this.resultLayout.setVisibility(viewModelStateResultReadyGoneResultLayoutVisibl);
                this.idleLayout.setVisibility(viewModelStateResultReadeyGoneIdleLayoutVisibili);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelStateTitle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelStateDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
