/*
 * Implements the hold-down binding around two nested item bindings, both made from the same
 * included layout and placed at slots 1 and 2 under the root at slot 0. On a full invalidation the
 * parent gives each child a fixed index and makes it visible. Whenever the view model changes, the
 * parent forwards it to both children. executeBindingsOn then runs the children's pending bindings
 * inside the parent's pass. invalidateAll, hasPendingBindings and setLifecycleOwner also fan out
 * to both children so the tree moves together.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.BindingIds;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;

public class DeviceFragmentQuickOperationHoldDownBindingImpl extends DeviceFragmentQuickOperationHoldDownBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the six binding slots. The includes are declared under the view at slot 0, with
        // their tag names, their target slots 1 and 2, and the layout each one inflates.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"device_quick_operation_item", "device_quick_operation_item"},
            new int[] {1, 2},
            new int[] {DeviceLayouts.device_quick_operation_item,
                DeviceLayouts.device_quick_operation_item});
        // Views located only by id take slots 3 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(DeviceResourceIds.hold_down_layer, 3);
        sViewsWithIds.put(DeviceResourceIds.hold_down_image, 4);
        sViewsWithIds.put(DeviceResourceIds.quick_control_call, 5);
    }
    // views
    @Nullable
    private final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding mboundView1;
    @Nullable
    private final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding mboundView2;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DeviceFragmentQuickOperationHoldDownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeviceFragmentQuickOperationHoldDownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: the view model is a plain variable, not observed, so changes reach
        // this binding only through setViewModel. holdDownImage comes from slot 4, holdDownLayer
        // from slot 3 and quickControlCall from slot 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.baidu.duer.superapp.core.view.SettingSecondaryItemView) bindings[5]
            );
        this.mboundView1 = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[1];
        // Registers the child as contained in this binding, so the child's rebind requests are
        // routed through this parent.
        setContainedBinding(this.mboundView1);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView2 = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[2];
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full invalidation and bit 0x1 means the view model changed. Both
                // children are invalidated too, so their own bindings rerun on the next pass.
                mDirtyFlags = 0x2L;
        }
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending while either child is, even when its own flags are clear.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only the view model bit is set, so the next pass forwards the view model without
            // redoing the fixed index and visibility setup.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children need the same owner so any LiveData in their own expressions is observed
        // under this lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed here, so there is nothing to react to.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel viewModel = mViewModel;
    
        // Runs only on a full invalidation and gives the two items the fixed indices 5 and 6, both
        // visible.
        if ((dirtyFlags & 0x2L) != 0) {

                this.mboundView1.setIndex(5);
                this.mboundView1.setVisible(true);
                this.mboundView2.setIndex(6);
                this.mboundView2.setVisible(true);
        }
        // Mask 0x3 runs after either source. Example: flags 0x1 from setViewModel skip the block
        // above and only pass the new view model down; flags 0x2 from invalidateAll run both
        // blocks.
        if ((dirtyFlags & 0x3L) != 0) {

                this.mboundView1.setViewModel(viewModel);
                this.mboundView2.setViewModel(viewModel);
        }
        // Executed after the children have received their new values, so a single parent pass
        // brings the whole tree up to date.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
