/*
 * Runs the home screen title bar: it shows the selected device's name and connection state, and
 * opens or closes a device-list dialog laid over the activity. onCreate subscribes to
 * device-manager callbacks and the EventBus, onCreateView inflates the bar and measures sizes, and
 * onResume refreshes the title and builds the overlay the first time it runs. Title or triangle
 * clicks, back presses, overlay clicks and enabled BooleanEvents all go through toggleDialog.
 * toggleDialog drives the shared dialogVisible and animating flags that the enter and exit
 * animations and the device callbacks read.
 */
package com.baidu.duer.superapp.titlebar;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.event.BooleanEvent;
import com.baidu.duer.superapp.entity.MainDeviceCardInfo;
import com.baidu.duer.superapp.devicehelper.DeviceResourceUtils;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.ScreenUtils;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面标题栏容器
 */
public class HomeTitlebarContainer extends BaseContainer {

    /**
     * Told first on every title or triangle click when non-null; when null, clicks still toggle or
     * navigate as usual.
     */
    private ActionListener actionListener;

    private TextView titleText;
    private ImageView deviceIcon;
    private ImageView triangleIcon;
    private TextView stateText;
    public ImageView userIcon;

    private FrameLayout overlayLayout;
    private View overlayShade;
    private ConstraintLayout overlayDialogRoot;
    private DeviceListContainer deviceCardContainer;
    /**
     * These heights are in pixels and are used to size the dialog: one itemHeight per device plus
     * one bindDeviceHeight, capped at maxDialogHeight.
     */
    private int bindDeviceHeight;
    private int itemHeight;
    private int maxDialogHeight;

    private View rootView;
    private View shortcutsView;

    /**
     * Set true when a show or hide starts and cleared in the animation's end callback, or by
     * toggleDialog when it cancels a running animation.
     */
    private boolean animating;
    /**
     * Flipped as soon as a show or hide begins, so it holds the state the dialog is heading to,
     * not what is on screen.
     */
    private boolean dialogVisible;
    /**
     * Loaded the first time they are needed and reused afterwards, so each listener is attached
     * only once.
     */
    private Animation enterAnimation;
    private Animation exitAnimation;

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // The overlay is null until the first onResume, and it stays VISIBLE until the exit
        // animation ends. Returning true consumes the back press.
        if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
            // toggle dialog
            toggleDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceConnectionManager.getInstance().addListener(deviceListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        // With a null parent, layout attributes on the inflated root are not applied.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_home_titlebar_container, null);

        // 设备名称
        titleText = rootView.findViewById(R.id.title);
        deviceIcon = rootView.findViewById(R.id.device_icon);

        // 设备连接状态
        triangleIcon = rootView.findViewById(R.id.triangle);
        stateText = rootView.findViewById(R.id.device_state);

        userIcon = rootView.findViewById(R.id.user_iv);
        userIcon.setOnClickListener(view -> {
            ARouter.getInstance()
                    .build("/app/UserCenterActivity")
                    .navigation();
        });

        titleText.setOnClickListener(this::onTitleClick);
        triangleIcon.setOnClickListener(this::onTriangleClick);

        bindDeviceHeight = getContext().getResources().
                getDimensionPixelSize(R.dimen.app_overlay_dialog_bind_device_height);

        shortcutsView = rootView.findViewById(R.id.shortcuts);

        itemHeight = getContext().getResources()
                .getDimensionPixelSize(R.dimen.app_overlay_dialog_item_height);
        // For example, a 2000 px screen gives a cap of 1320 px.
        maxDialogHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.66d);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceConnectionManager.getInstance().removeListener(deviceListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSelectedEvent(BooleanEvent event) {
        // Any BooleanEvent posted on the default bus reaches this handler while it is registered.
        // Only enabled events toggle the dialog.
        if (event.enabled) {
            toggleDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is refreshed on every resume. The overlay is built only on the first call,
        // because initOverlay returns early after that.
        updateTitle(DeviceConnectionManager.getInstance().getSelectedDevice());
        initOverlay();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int typeId() {
        return 8001;
    }

    private void toggleDialog() {
        if (animating) {
            // A click during an animation cancels it and clears the flag, so the dialog at once
            // heads the other way, driven by dialogVisible.
            overlayDialogRoot.clearAnimation();
            animating = false;
        }
        if (dialogVisible) {
            hideDialog();
            // The shortcuts view is hidden for as long as the dialog is shown.
            shortcutsView.setVisibility(View.VISIBLE);
        } else {
            showDialog();
            updateDialogHeight();
            shortcutsView.setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        // The flags are set before the animation starts, so a toggle that arrives during the
        // animation sees the new target state.
        animating = true;
        dialogVisible = true;
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.app_dialog_enter);
            enterAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    showShadeAnimation();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // The device list reloads its data only after the dialog has finished sliding
                    // in.
                    deviceCardContainer.requestWhenReplaceData();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        overlayLayout.setVisibility(View.VISIBLE);
        overlayDialogRoot.startAnimation(enterAnimation);
        // For example, with itemHeight 150, bindDeviceHeight 200 and 3 devices, the height is 650.
        // With 10 devices it would be 1700, which the 1320 cap limits.
        int dialogHeight = itemHeight * DeviceConnectionManager.getInstance().getDevicesCopy().size() + bindDeviceHeight;
        if (dialogHeight > maxDialogHeight) {
            overlayDialogRoot.getLayoutParams().height = maxDialogHeight;
        } else {
            overlayDialogRoot.getLayoutParams().height = dialogHeight;
        }
    }

    private void hideDialog() {
        animating = true;
        dialogVisible = false;
        if (exitAnimation == null) {
            exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.app_dialog_exit);
            exitAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    hideShadeAnimation();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // The overlay is hidden only after the exit animation, so the slide-out stays
                    // visible. INVISIBLE keeps its layout in place.
                    overlayLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        overlayDialogRoot.startAnimation(exitAnimation);
    }

    private void updateTitle(BaseDevice device) {
        // With no selected device, the text invites the user to add a device when the list is
        // empty and to select one otherwise. The state line is hidden and the device icon is left
        // unchanged.
        if (null == device) {
            if (DeviceConnectionManager.getInstance().getDevicesCopy().isEmpty()) {
                titleText.setText(R.string.app_add_new_device);
            } else {
                titleText.setText(R.string.app_select_device);
            }
            titleText.setTextColor(getContext().getResources().getColor(R.color.app_titlebar_connected_text_color));
            stateText.setVisibility(View.GONE);
        } else {
            titleText.setText(DeviceResourceUtils.getDeviceNameRes(device));
            // 2: connected
            if (device.getConnectionState() == 2) {
                titleText.setTextColor(getContext().getResources().getColor(R.color.app_titlebar_connected_text_color));
            } else {
                titleText.setTextColor(getContext().getResources().getColor(R.color.app_titlebar_disconnected_text_color));
            }
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(DeviceResourceUtils.getConnectionStatusRes(device));
            deviceIcon.setImageResource(R.drawable.app_ic_tws);
        }
    }

    private void updateDialogHeight() {
        // Uses the same formula and cap as showDialog, based on the current device count.
        int dialogHeight = itemHeight * DeviceConnectionManager.getInstance().getDevicesCopy().size() + bindDeviceHeight;
        if (dialogHeight > maxDialogHeight) {
            overlayDialogRoot.getLayoutParams().height = maxDialogHeight;
        } else {
            overlayDialogRoot.getLayoutParams().height = dialogHeight;
        }
    }

    private void initOverlay() {
        // The overlay is built only once; later resumes reuse it.
        if (overlayLayout != null) {
            return;
        }
        overlayLayout = (FrameLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.app_home_titlebar_container_overlay, null);
        overlayDialogRoot = overlayLayout.findViewById(R.id.overlay_dialog_root);
        overlayShade = overlayLayout.findViewById(R.id.overlay_shade);
        View bindDeviceView = overlayLayout.findViewById(R.id.bind_device);
        bindDeviceView.setOnClickListener(this::onBindDeviceClick);

        ListInfo deviceCardListInfo = new ListInfo();
        deviceCardListInfo.isFooterViewInvisible = true;
        // The entry registered under "device.my_device" must be a DeviceListContainer, or this cast
        // throws.
        deviceCardContainer = (DeviceListContainer) Skeleton.getInstance()
                .generateContainer("device.my_device", deviceCardListInfo);

        // The child view is created and inserted before the child's onCreate is called.
        View deviceCardView = deviceCardContainer.onCreateView((FragmentActivity) getActivity(),
                null, overlayDialogRoot, null);
        // A height of 0 with top and bottom constraints makes the list stretch from the dialog
        // root's top down to the top of overlay_dialog_bind_device. Index 0 places it before the
        // existing children.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        lp.topToTop = R.id.overlay_dialog_root;
        lp.bottomToTop = R.id.overlay_dialog_bind_device;
        overlayDialogRoot.addView(deviceCardView, 0, lp);
        deviceCardContainer.onCreate();

        // The host activity's layout must contain a ViewGroup with id overlay_layout. Otherwise
        // addView is called on null.
        ViewGroup parent = getActivity().findViewById(R.id.overlay_layout);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(overlayLayout, params);
        // The overlay starts INVISIBLE, so onBackPressed returns false until the dialog is first
        // shown.
        overlayLayout.setVisibility(View.INVISIBLE);

        overlayLayout.setOnClickListener(this::onOverlayClick);
    }

    private void onBindDeviceClick(View view) {
        toggleDialog();

        ARouter.getInstance().build("/app/DeviceGuideActivity")
                .navigation();
    }

    private void onOverlayClick(View view) {
        // Taps that AndroidUtils treats as a fast double click are ignored, so the dialog does not
        // toggle twice.
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        toggleDialog();
    }

    private void onTitleClick(View view) {
        onTitleAreaClick();
    }

    private void onTriangleClick(View view) {
        onTitleAreaClick();
    }

    private void onTitleAreaClick() {
        if (actionListener != null) {
            actionListener.onAction();
        }
        // With no known devices there is no list to show, so the connect page opens instead of the
        // dialog.
        if (DeviceConnectionManager.getInstance().getDevicesCopy().isEmpty()) {
            // no device yet
            DeviceResourceUtils.openTwsConnectPage("82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV");
        } else {
            // toggle device list dialog
            toggleDialog();
        }
    }

    private DeviceStateListener deviceListener = new DeviceStateListener() {

        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            refreshDeviceItem(device);
            // The title follows only the selected device; other devices just get their list rows
            // refreshed.
            if (device.isSelected()) {
                updateTitle(device);
            }
        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice oldDevice, @Nullable BaseDevice newDevice,
                                     @NonNull Boolean isApproveSuccess) {
            updateTitle(oldDevice);
            if (dialogVisible && deviceCardContainer != null) {
                // The full adapter refresh is posted to the decor view, so it runs on the UI
                // thread after the current work finishes.
                getActivity().getWindow().getDecorView().post(() -> refreshAdapter());
            }
        }

        @Override
        public void onDeviceNameChanged(BaseDevice device) {
            BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            if (selectedDevice != null) {
                // Uses the device's raw name, not the name resource that updateTitle picks.
                titleText.setText(selectedDevice.getName());
            }
            refreshDeviceItem(device);
        }

        @Override
        public void onDeviceListChanged(List<BaseDevice> devices) {
            // The list reloads only while the dialog is visible; otherwise showDialog's enter
            // animation reloads it later.
            if (dialogVisible && deviceCardContainer != null) {
                deviceCardContainer.requestWhenReplaceData();
            }
            BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            updateTitle(selectedDevice);
        }

        @Override
        public void onDeviceListLoaded(List<BaseDevice> devices) {
            if (dialogVisible && deviceCardContainer != null) {
                deviceCardContainer.requestWhenReplaceData();
            }
        }

        private void refreshAdapter() {
            deviceCardContainer.getAdapter().notifyDataSetChanged();
        }
    };

    private void refreshDeviceItem(BaseDevice device) {
        // Rows are matched by reference identity with the changed device. Every matching row is
        // redrawn. Each adapter item must be a CommonItemInfo wrapping a MainDeviceCardInfo, or
        // the casts throw.
        if (dialogVisible && deviceCardContainer != null) {
            for (int i = 0; i < deviceCardContainer.getAdapter().getData().size(); i++) {
                CommonItemInfo itemInfo = (CommonItemInfo) deviceCardContainer.getAdapter().getData().get(i);
                MainDeviceCardInfo deviceCardInfo = (MainDeviceCardInfo) itemInfo.getItemData();
                if (deviceCardInfo.getDevice() == device) {
                    deviceCardContainer.getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    private void showShadeAnimation() {
        // Rotates the triangle to 180 degrees while the shade fades in over the same 500 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(triangleIcon, "rotation", 0f, 180f);
        animation.setRepeatCount(0);
        animation.setDuration(500);
        animation.start();

        overlayShade.setVisibility(View.VISIBLE);
        // The alpha is reset to 0 before the fade, so a shade left transparent by the last hide
        // starts from fully clear.
        overlayShade.setAlpha(0);
        ObjectAnimator shadowAnimation = ObjectAnimator.ofFloat(overlayShade, "alpha", 0f, 1f);
        shadowAnimation.setDuration(500);
        shadowAnimation.setRepeatCount(0);
        shadowAnimation.start();
    }

    private void hideShadeAnimation() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(triangleIcon, "rotation", 180f, 0f);
        animation.setRepeatCount(0);
        animation.setDuration(500);
        animation.start();

        // Only the alpha is faded here. The shade's visibility is left as it is, and the whole
        // overlay turns INVISIBLE when the exit animation ends.
        ObjectAnimator shadowAnimation = ObjectAnimator.ofFloat(overlayShade, "alpha", 1f, 0f);
        shadowAnimation.setDuration(500);
        shadowAnimation.setRepeatCount(0);
        shadowAnimation.start();
    }

    /**
     * Callback that a host can supply to be told before a title-area click acts.
     */
    public interface ActionListener {
        void onAction();
    }

}
