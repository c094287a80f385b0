/*
 * Binds one noise-control option row: an icon, a title, a value text, and a check-mark image whose
 * visibility follows the checked flag. A tap on the row is forwarded to the view model's
 * toggleOption with the row's index. Each setter stores its variable, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits and updates only the
 * views whose bits are set. invalidateAll sets a bit that every update mask contains, so the first
 * pass writes every view and attaches the row's click listener; index and viewModel change no view
 * and are read only when the row is tapped.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.BindingIds;
import com.baidu.duer.superapp.device.ui.click.ClickListener;

/**
 * Implements ItemClickCallback so this binding can be handed to the ClickListener that is attached
 * to the row.
 */
public class DeviceQuickOperationNoiseControlItemBindingImpl extends DeviceQuickOperationNoiseControlItemBinding implements com.baidu.duer.superapp.device.ui.click.ClickListener.ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The check-mark image; executeBindings shows it only when checked unboxes to true.
     */
    @NonNull
    private final android.widget.ImageView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mRootClickCallback;

    public DeviceQuickOperationNoiseControlItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 5 views of root into an array: index 0 is the row, 1 the icon,
        // 2 the value text, 3 the title and 4 the check mark, as the private constructor casts
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DeviceQuickOperationNoiseControlItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable object is watched, which is why
        // onFieldChange returns false for every call.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Tags are reset to null once each view is held in a field.
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        mRootClickCallback = new ClickListener(this, 1);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x40 alone is enough, because each update mask in
                // executeBindings contains 0x40.
                mDirtyFlags = 0x40L;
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
        // Returns false for an id this layout does not declare; a variable of the wrong type fails
        // its cast with ClassCastException.
        boolean variableSet = true;
        if (BindingIds.icon == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (BindingIds.value == variableId) {
            setValue((java.lang.String) variable);
        }
        else if (BindingIds.index == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (BindingIds.checked == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else if (BindingIds.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            // Every setter keeps this order: store the value, set its bit under the lock, notify
            // observers of the property, then request a rebind. The bits are 0x1 icon, 0x2 value,
            // 0x4 index, 0x8 checked, 0x10 title and 0x20 viewModel.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.icon);
        super.requestRebind();
    }
    @Override
    public void setValue(@Nullable java.lang.String Value) {
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.value);
        super.requestRebind();
    }
    @Override
    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Bit 0x4 matches no update mask, so a new index changes no view; onItemClick reads it
            // at tap time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.index);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable java.lang.Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.checked);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 also matches no update mask; the view model is only read by onItemClick.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass marks a
            // new pass instead of losing its change.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable icon = mIcon;
        java.lang.String value = mValue;
        java.lang.Boolean checked = mChecked;
        java.lang.String title = mTitle;
        boolean checkedUnboxed = false;

        if ((dirtyFlags & 0x48L) != 0) {



                // safeUnbox maps a null checked to false, so an unset flag hides the check mark.
                checkedUnboxed = safeUnbox(checked);
            if ((dirtyFlags & 0x48L) != 0) {
                if(checkedUnboxed) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        if ((dirtyFlags & 0x40L) != 0) {

            // The listener is attached only on a full invalidation (bit 0x40), not on every
            // variable change.
            this.mboundView0.setOnClickListener(mRootClickCallback);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // Example: setChecked(true) leaves dirtyFlags at 0x8, and 0x8 & 0x48 is nonzero, so
            // this line shows the check mark. The icon, title and value blocks (masks 0x41, 0x50
            // and 0x42) are skipped.
            this.mboundView4.setVisibility((checkedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // Runs when the icon changed (0x1) or on a full pass (0x40).
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, value);
        }
    }
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // index
        java.lang.Integer index = mIndex;



        // Both fields were copied to locals, so the view model and the index come from one read. A
        // tap before a view model is set does nothing, and index is passed as is, possibly null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.toggleOption(index);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icon
        flag 1 (0x2L): value
        flag 2 (0x4L): index
        flag 3 (0x8L): checked
        flag 4 (0x10L): title
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): checked ? View.VISIBLE : View.GONE
        flag 8 (0x100L): checked ? View.VISIBLE : View.GONE
    flag mapping end*/
}
