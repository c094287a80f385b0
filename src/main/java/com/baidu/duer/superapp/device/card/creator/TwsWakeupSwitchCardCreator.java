/*
 * Shows a card for TWS devices that can pause the runtime device's provider and then ask a server
 * to close the card. onCreateView caches the views, registers a scheme handler for "wakeUpSwitch",
 * creates the Handler and builds the "more" popup. onBindView either removes the card straight
 * away, when the runtime TWS device's provider is already paused, or fills the title, background,
 * BETA badge, subtitle and button text. The enable button leads through a confirm dialog that
 * pauses the provider, sends the close request and shows a setting tip. The popup leads to a
 * second dialog that only sends the close request. A validated success response removes the card
 * through the Handler, and a finished TransOrderFinishEvent also sends the close request while the
 * view is attached.
 */
package com.baidu.duer.superapp.device.card.creator;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.image.ImageLoader;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;
import com.baidu.duer.superapp.core.scheme.SchemeHandler;
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator;
import com.baidu.duer.superapp.device.card.entity.TwsWakeupSwitchCardInfo;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.TransOrderFinishEvent;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.network.ResponseValidator;
import com.baidu.duer.superapp.utils.AndroidUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wake-up switch card for TWS devices
 */
public class TwsWakeupSwitchCardCreator extends RefreshCardCreator implements View.OnClickListener {
    /**
     * Value sent as the "url" field of every close request, from both dialogs and the event
     * subscriber.
     */
    private static final String CARD_URL = "dueros://YOUR_BOT_ID/duerpods/closeWakeupSwitchCard";

    private Button enableButton;
    private ImageView moreButton;
    private PopupWindow popupWindow;
    private View popupView;
    private ImageView backgroundView;
    private TextView titleView;
    private TextView subtitleView;
    private Resources resources;
    private TwsWakeupSwitchCardInfo cardInfo;
    /**
     * Created in onCreateView on the thread that runs it. removeCard posts through it, so adapter
     * removal runs later on that thread's looper instead of inside the current bind or network
     * callback.
     */
    protected Handler handler;

    /**
     * Forwards the handler's first argument, not the action, to handleWakeupSwitchCommand, which
     * compares it with "wakeUpSwitch".
     */
    private SchemeHandler wakeupSwitchListener = new SchemeHandler() {
        @Override
        public void handle(String portocal, String action, HashMap<String, String> params) {
            handleWakeupSwitchCommand(portocal);

        }
    };

    /**
     * Posts the JSON body {"url": url} to the "/xiaoduapp/v1/http" path. When offline it only
     * shows the network toast. The card is removed only when ResponseValidator accepts the
     * response. A rejected response or an HTTP failure shows the wake-up error tip and keeps the
     * card.
     */
    private void sendCloseRequest(String url) {
        if (!AndroidUtils.isNetworkConnected(getContext())) {
            AndroidUtils.showToast(getContext(), StringResourceIds.core_network_disconnect);
            return;
        }
        final BaseRequest<String> request = new SuperAppRequest<String>(String.class,
                "/xiaoduapp/v1/http",
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull HttpResponse<String> response) {
                        if (ResponseValidator.isSuccess(response)) {
                            removeCard();
                        } else { //close fail
                            AndroidUtils.showToast(getContext(), StringResourceIds.device_tws_wakeup_switch_error_tips);
                        }
                    }

                    @Override
                    public void onFail(int httpCode, Throwable throwable) {
                        //close fail
                        AndroidUtils.showToast(getContext(), StringResourceIds.device_tws_wakeup_switch_error_tips);

                    }
                });
        try {
            final JSONObject requestBody = new JSONObject();
            requestBody.put("url", url);
            request.setBody(requestBody.toString());
        } catch (JSONException e) {
        }
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        HttpManager.getInstance().sendRequest(request);
    }

    /**
     * Acts only on "wakeUpSwitch"; any other value is ignored. With a connection and a selected
     * device, it opens the "/device/DmaSettingActivity" route and passes the device under
     * "key_device_info". Otherwise it shows the connection-failure toast.
     */
    private void handleWakeupSwitchCommand(String what) {
        switch (what) {
            case "wakeUpSwitch":
                BaseDevice deviceInfo = DeviceConnectionManager.getInstance().getSelectedDevice();
                if(DeviceUtils.isConnected()&& deviceInfo != null){
                    com.alibaba.android.arouter.launcher.ARouter.getInstance()
                            .build("/device/DmaSettingActivity")
                            .withSerializable("key_device_info", deviceInfo)
                            .navigation(getActivity());
                }else{
                    //notify user
                    AndroidUtils.showToast(
                            getContext(),
                            getContext().getResources().getString(
                                    StringResourceIds.core_connection_bar_fail
                            ));
                }
                break;
            default:
                break;

        }
    }

    /**
     * The popup size comes from two dimension resources. Being focusable and outside-touchable
     * lets a tap outside close it, and setting a background drawable is what older platform
     * versions need for that outside tap to dismiss it. The whole content view is the click
     * target, and onClick treats it as the "close card" entry.
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(getContext()).inflate(DeviceLayouts.device_tws_wakeup_switch_pop_view, null);

        popupWindow = new PopupWindow(
                resources.getDimensionPixelOffset(DimenRes.device_tws_enable_wakeup_pop_width),
                resources.getDimensionPixelOffset(DimenRes.device_tws_enable_wakeup_pop_height));
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getContext().getDrawable(DrawableResources.device_tws_wakeup_switch_card_pop));
        popupView.setOnClickListener(this);
    }

    /**
     * The negative listener is empty. The positive one checks the network first, so when offline
     * the user sees the wake-up error tip here rather than the network toast that sendCloseRequest
     * would show.
     */
    private void showCloseDialog() {
        new CommonDialog.Builder(getActivity())
                .setMessage(StringResourceIds.device_tws_wakeup_switch_dialog_msg)
                .setTitle(StringResourceIds.device_tws_wakeup_dialog_title)
                .setNegativeButton(StringResourceIds.device_tws_wakeup_dialog_negative,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                .setPositiveButton(StringResourceIds.device_tws_wakeup_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AndroidUtils.isNetworkConnected(getContext())) {
                            AndroidUtils.showToast(getContext(), StringResourceIds.device_tws_wakeup_switch_error_tips);
                            return;
                        }
                        sendCloseRequest(CARD_URL);
                    }
                })
                .create().show();

    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap; its only button has an empty
     * listener.
     */
    private void showSettingTipsDialog() {
        new CommonDialog.Builder(getActivity())
                .setTitle(StringResourceIds.device_knock_setting_dialog_title)
                .setMessage(StringResourceIds.device_tws_wakeup_setting_tips)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setPositiveButton(StringResourceIds.device_assistant_start_exp_dialog_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                .create().show();

    }

    /**
     * Gates run in order. Offline shows the network toast. A missing runtime device or provider
     * returns silently. A runtime device that is not a TWS device shows the connection-failure
     * toast. Only a TWS device reaches the confirm dialog.
     */
    private void showDisableDialog() {
        if (!AndroidUtils.isNetworkConnected(getContext())) {
            AndroidUtils.showToast(getContext(), StringResourceIds.core_network_disconnect);
            return;
        }

        if (DeviceManager.getInstance().getRuntimeDevice() == null
                || DeviceManager.getInstance().getRuntimeDevice().getProvider() == null) {
            return;
        }

        if (DeviceManager.getInstance().getRuntimeDevice() instanceof TwsRuntimeDeviceImp) {
            new CommonDialog.Builder(getActivity())
                    .setMessage(StringResourceIds.device_tws_wakeup_dialog_msg)
                    .setTitle(StringResourceIds.device_tws_wakeup_dialog_title)
                    .setNegativeButton(StringResourceIds.device_tws_wakeup_dialog_negative,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                    .setPositiveButton(StringResourceIds.device_tws_wakeup_dialog_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The runtime device is read again when the button is tapped, since
                            // the dialog can stay open while it changes. The steps run in order:
                            // pause the provider, send the close request, then show the tip. The
                            // tip therefore appears whatever the request's outcome.
                            if (DeviceManager.getInstance().getRuntimeDevice() != null
                                    && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
                                DeviceManager.getInstance().getRuntimeDevice().getProvider().setPaused(true);
                            }
                            sendCloseRequest(CARD_URL);
                            showSettingTipsDialog();
                        }
                    })
                    .create().show();
        } else {
            AndroidUtils.showToast(
                    getContext(),
                    getContext().getResources().getString(
                            StringResourceIds.core_connection_bar_fail
                    ));
        }
    }


    @Override
    protected int layout() {
        return DeviceLayouts.device_tws_wakeup_switch_layout;
    }

    /**
     * The dispatcher is keyed on "wakeUpSwitch". Each onCreateView calls this again.
     */
    public void registerWakeupSwitchListener() {
        SchemeDispatcher.getInstance().registerHandler("wakeUpSwitch", wakeupSwitchListener);
    }


    /**
     * Removes the cardInfo field from the adapter, so that field must be set before this runs;
     * onBindView assigns it before both of its calls.
     */
    protected void removeCard() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAdapter().remove(cardInfo);
            }
        });
    }

    @Override
    protected void onBindView(@Nullable CommonItemInfo data, int position) {
        super.onBindView(data, position);
        // Remove the card when the TWS device already has wake-up enabled
        if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                DeviceManager.getInstance().getRuntimeDevice() != null) {
            if (DeviceManager.getInstance().getRuntimeDevice() instanceof TwsRuntimeDeviceImp) {
                if (DeviceManager.getInstance().getRuntimeDevice().getProvider() != null &&
                        DeviceManager.getInstance().getRuntimeDevice().getProvider().isPaused()) {
                    cardInfo = (TwsWakeupSwitchCardInfo) data.getItemData();
                    removeCard();
                    return;
                }
            }
        }
        cardInfo = (TwsWakeupSwitchCardInfo) data.getItemData();
        // When the card payload is null the views keep what the layout or an earlier bind left in
        // them.
        if (cardInfo.card != null) {
            ImageLoader.loadImageUrl(getActivity(), cardInfo.card.bgImage, backgroundView);
            titleView.setText(cardInfo.card.title);

            // Only a "BETA" superscript adds the badge. Its bounds are set explicitly to 35dp by
            // 17dp because setCompoundDrawables draws with the bounds as given. Any other value
            // leaves the title's compound drawables as they are.
            if (TextUtils.equals(cardInfo.card.superscript, "BETA")) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableResources.device_tws_wakeup_switch_card_beta);
                drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(DimenRes.common_35dp),
                        getContext().getResources().getDimensionPixelSize(DimenRes.common_17dp));
                titleView.setCompoundDrawables(null, null, drawable, null);
            }

            subtitleView.setText(cardInfo.card.subtitle);
            TwsWakeupSwitchCardInfo.ButtonInfo button = cardInfo.card.button;
            if (button != null) {
                enableButton.setText(button.text);
            }

        }

    }


    @Override
    public void onClick(View view) {
        // The statistic is reported after showDisableDialog returns, whether or not one of its
        // gates stopped it.
        if (view == enableButton) {
            showDisableDialog();
            DeviceStatistics.reportHomeWakeupOpen();

        } else if (view == moreButton) {
            if (popupWindow != null) {
                // Drops the popup below the "more" icon, shifted 20dp to the right and 10dp up
                // from the anchor's bottom-left.
                PopupWindowCompat.showAsDropDown(popupWindow, moreButton,
                        getContext().getResources().getDimensionPixelSize(DimenRes.common_20dp),
                        -getContext().getResources().getDimensionPixelSize(DimenRes.common_10dp),
                        Gravity.NO_GRAVITY);
            }

        } else if (view == popupView) {
            // The popup is closed before the confirm dialog so the two never show together.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            showCloseDialog();
        }

    }

    @Override
    protected void onCreateView(View view) {
        // Registration happens here, once per created view, and not in onBindView.
        registerWakeupSwitchListener();
        resources = getContext().getResources();
        enableButton = view.findViewById(DeviceResourceIds.enable_button);
        moreButton = view.findViewById(DeviceResourceIds.more);
        titleView = view.findViewById(DeviceResourceIds.title);
        subtitleView = view.findViewById(DeviceResourceIds.sub_title);
        backgroundView = view.findViewById(DeviceResourceIds.background);

        enableButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Built here so removeCard always has a Handler once a view exists.
        handler = new Handler();
        initPopupWindow();
    }

    @Override
    protected void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // EventBus throws when a subscriber registers twice, and attach can happen repeatedly, so
        // registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Stops event delivery while off screen and closes the popup so it is not left anchored to
        // a detached view.
        EventBus.getDefault().unregister(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected int typeId() {
        // Type id the adapter uses to route items of this kind to this creator.
        return 4113;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        // No vertical divider is drawn between this card and any other card.
        return 0;
    }


    /**
     * Delivered on the main thread, and only between attach and detach. A finished order sends the
     * close request; an unfinished one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWakeupSwitchEvent(TransOrderFinishEvent orderFinishEvent) {
        if (orderFinishEvent.finished) {
            sendCloseRequest(CARD_URL);
        }
    }
}
