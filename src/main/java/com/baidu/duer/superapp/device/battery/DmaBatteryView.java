/*
 * Compound view that shows a device's left, right and case battery levels, a name shown while
 * disconnected, and a tips icon that toggles a popup. Callers supply the device type, the page
 * source, the connection state and the level of each side. Levels are kept in batteryInfo so that
 * TWS activation events, received over EventBus while the view is attached, can show or hide a
 * side using its last level. The popup is built lazily from a layout chosen by fromType and
 * deviceType, and stays cached until setTesType discards it.
 */
package com.baidu.duer.superapp.device.battery;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.commonui.ColorResources;
import com.baidu.duer.superapp.commonui.CommonLayouts;
import com.baidu.duer.superapp.commonui.DrawableResources;
import com.baidu.duer.superapp.commonui.IdResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus;
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure;
import com.baidu.duer.superapp.utils.ScreenUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电量显示view
 */
public class DmaBatteryView extends LinearLayout implements View.OnClickListener {
    private TextView leftStateView;
    private TextView rightStateView;
    private TextView boxStateView;
    private TextView unknownView;
    private ImageView tipsIcon;
    /**
     * Whichever show*Tips method runs first builds this, and it is reused afterwards. setTesType
     * sets it back to null, so the next tap builds it with the layout for the new type.
     */
    private PopupWindow tipsPopup;
    /**
     * Holds a color resource id, not a color value, and is applied only when setState(1) runs.
     */
    private int textColor = ColorResources.battery_connect_text_color;
    /**
     * Values 1 and 2 each pick their own tip layouts in toggleTipsPopup. Any other value,
     * including the default 0, gets the sound box or common layout.
     */
    private int deviceType;
    /**
     * The levels last given to setLPerCent and setRPerCent, read by onTwsActivatedChangedEvent.
     */
    private BatteryStatus batteryInfo;
    /**
     * In toggleTipsPopup, 2 selects the non-home tip layouts and any other value selects the home
     * ones. setFromType treats only 1 as the home page when choosing colors and the icon.
     */
    private int fromType = 2;
    public DmaBatteryView(Context context) {
        this(context, null);
    }

    public DmaBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmaBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * tws电量和单独音响提示框
     */
    private void showCompactTwsTips() {
        View popWindowView = LayoutInflater.from(getContext()).inflate(CommonLayouts.tws_c_battery_tips, null);
        // The view above is inflated on every call but used only when no popup exists yet, so a
        // built popup keeps its first layout. The other tip builders follow the same pattern and
        // differ only in layout and size: 225x55 dp here and 240x66 dp for the TWS tips.
        if (tipsPopup == null) {
            tipsPopup = new PopupWindow(popWindowView, ScreenUtils.dp2px(getContext(), 225), ScreenUtils.dp2px(getContext(),
                    55));
            tipsPopup.setBackgroundDrawable(new BitmapDrawable());
            tipsPopup.setOutsideTouchable(true);
        }
    }

    private void showSoundBoxTips() {
        View popWindowView = LayoutInflater.from(getContext()).inflate(CommonLayouts.sound_box_battery_tips, null);
        if (tipsPopup == null) {
            tipsPopup = new PopupWindow(popWindowView, ScreenUtils.dp2px(getContext(), 225), ScreenUtils.dp2px(getContext(), 55));
            tipsPopup.setBackgroundDrawable(new BitmapDrawable());
            tipsPopup.setOutsideTouchable(true);
        }
    }

    /**
     * tws电量和单独音响提示框
     */
    private void showCompactTwsTipsFromHome() {
        View popWindowView = LayoutInflater.from(getContext()).inflate(DeviceLayouts.tws_c_battery_tips_from_home,
                null);
        if (tipsPopup == null) {
            tipsPopup = new PopupWindow(popWindowView, ScreenUtils.dp2px(getContext(), 225), ScreenUtils.dp2px(getContext(),
                    55));
            tipsPopup.setBackgroundDrawable(new BitmapDrawable());
            tipsPopup.setOutsideTouchable(true);
        }
    }

    /**
     * tws电量和单独音响提示框
     */
    private void showCommonTipsFromHome() {
        View popWindowView = LayoutInflater.from(getContext()).inflate(DeviceLayouts.common_battery_tips_from_home,
                null);
        if (tipsPopup == null) {
            tipsPopup = new PopupWindow(popWindowView, ScreenUtils.dp2px(getContext(), 225), ScreenUtils.dp2px(getContext(),
                    55));
            tipsPopup.setBackgroundDrawable(new BitmapDrawable());
            tipsPopup.setOutsideTouchable(true);
        }
    }

    /**
     * tws电量提示框
     */
    private void showTwsBatteryTipsFromHome() {
        View popWindowView = LayoutInflater.from(getContext()).inflate(DeviceLayouts.tws_battery_tips_from_home, null);
        if (tipsPopup == null) {
            tipsPopup = new PopupWindow(popWindowView, ScreenUtils.dp2px(getContext(), 240), ScreenUtils.dp2px(getContext(),
                    66));
            tipsPopup.setBackgroundDrawable(new BitmapDrawable());
            tipsPopup.setOutsideTouchable(true);
        }
    }

    /**
     * tws电量提示框
     */
    private void showTwsBatteryTips() {
        View popWindowView = LayoutInflater.from(getContext()).inflate(CommonLayouts.tws_battery_tips, null);
        if (tipsPopup == null) {
            tipsPopup = new PopupWindow(popWindowView, ScreenUtils.dp2px(getContext(), 240), ScreenUtils.dp2px(getContext(),
                    66));
            tipsPopup.setBackgroundDrawable(new BitmapDrawable());
            tipsPopup.setOutsideTouchable(true);
        }
    }

    /**
     * 初始化电量的view
     */
    private void initViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is where the find calls below look for them.
        LayoutInflater.from(context).inflate(CommonLayouts.tws_battery_view, this);

        leftStateView = findViewById(IdResources.l_state);
        rightStateView = findViewById(IdResources.r_state);
        boxStateView = findViewById(IdResources.box_state);
        unknownView = findViewById(IdResources.battery_view_unknown_tv);
        tipsIcon =  (ImageView) findViewById(IdResources.battery_tips);
        // The view itself is the listener, and onClick checks the id so that only the tips icon
        // toggles the popup.
        tipsIcon.setOnClickListener(this);
    }

    /**
     * 切换提示框弹窗
     */
    private void toggleTipsPopup(View view) {
        // The layout chosen here is used only when the popup does not exist yet. Once tipsPopup is
        // set, the branch's inflated view is discarded.
        if (2 == fromType) {
            if (1 == deviceType) {
                showCompactTwsTips();
            } else if (2 == deviceType){
                showTwsBatteryTips();
            }else {
                showSoundBoxTips();
            }
        }else {
            if (1 == deviceType) {
                showCompactTwsTipsFromHome();
            } else if (2 == deviceType){
                showTwsBatteryTipsFromHome();
            }else {
                showCommonTipsFromHome();
            }
        }
        // A second tap on the icon closes the popup that is open.
        if (tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        } else {
            int xoff;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int popWidth = ScreenUtils.dp2px(getContext(), 260);
            // Offsets the popup from the icon so that a popWidth-wide box sits centered on the
            // screen. Example: a 1080 px screen, a popWidth of 780 px and the icon at x=900 give
            // xoff = (1080 - 780) / 2 - 900 = -750, which puts the popup's left edge at 150.
            xoff = (ScreenUtils.getScreenWidth(getContext()) - popWidth) / 2 - location[0];
            tipsPopup.showAsDropDown(view, xoff, ScreenUtils.dp2px(getContext(), 2));

            // 设置小箭头的location
            ImageView imageView = tipsPopup.getContentView().findViewById(IdResources.device_tws_tips_arrows);
            ConstraintLayout.LayoutParams ivLp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Moves the arrow back by the same offset plus 1 dp so that it points at the icon.
            // With xoff -750 the margin is 750 px plus 1 dp, placing the arrow at screen x 900
            // plus 1 dp.
            ivLp.leftMargin = -xoff + ScreenUtils.dp2px(getContext(), 1);
            imageView.setLayoutParams(ivLp);

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already done.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdResources.battery_tips) {
            toggleTipsPopup(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a view that is no longer in a window.
        EventBus.getDefault().unregister(this);
    }

    /**
     * tws耳机激活状态变化的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivatedChangedEvent(TwsActivatedChangedEvent event) {
        // The handler runs on the main thread, so it can change the views directly.
        if (event == null) {
            return;
        }
        Logger.d("DmaBatteryView", " onTwsActivatedChangedEvent:: " + event);
        // 设备信息不是TWS消息，直接返回
        if (batteryInfo == null || !(batteryInfo instanceof TwsBatteryStructure)) {
            return;
        }

        // Only the side named in the event changes. It is shown when the event says connected and
        // the last stored level for that side is 1 to 100, and hidden otherwise. setLPerCent and
        // setRPerCent store the levels and setState(2) clears them, after which events are
        // ignored.
        if (leftStateView != null && event.mDirection == TwsActivatedChangedEvent.Direction.LEFT) {
            int lPerCent =((TwsBatteryStructure) batteryInfo).getLeft();
            leftStateView.setVisibility( event.mIsConnect && isValidPercent(lPerCent) ? VISIBLE : GONE);
        }else if (rightStateView != null && event.mDirection == TwsActivatedChangedEvent.Direction.RIGHT) {
            int rPerCent =((TwsBatteryStructure) batteryInfo).getRight();
            rightStateView.setVisibility( event.mIsConnect && isValidPercent(rPerCent) ? VISIBLE : GONE);
        }
    }

    /**
     * 设置设备名称
     */

    public void setDeviceName(String deviceName) {
        // Sets the text of unknownView, which is visible only after setState(2).
        unknownView.setText(deviceName);
    }

    /**
     * 设置当前电量使用的页面来源
     *
     * @param fromType 1表示从首页进入，使用首页的文字颜色和提示icon，其它值使用默认的
     */

    public void setFromType(int fromType) {
        this.fromType = fromType;
        // Only the stored color changes here, and the level texts keep their current color until
        // setState(1) applies it. This also overwrites any color set through setOnlineTextColor.
        if (1 == fromType) {
            textColor = ColorResources.battery_connect_text_color_home;
            // 提示icon切换
            tipsIcon.setImageResource(com.baidu.duer.superapp.device.DrawableResources.common_device_tws_tips_home);
        }else {
            textColor = ColorResources.battery_connect_text_color;
            // 提示icon切换,不同的入口提示icon的图片不同，从首页是入口icon图标不一样
            tipsIcon.setImageResource(com.baidu.duer.superapp.device.DrawableResources.common_device_tws_tips);
        }
    }

    /**
     * 设置左耳电量值
     */
    public void setLPerCent(int lper) {
        // A missing or non-TWS batteryInfo is replaced with a TWS structure so that the level can
        // be kept for onTwsActivatedChangedEvent. The level is stored even when it is out of
        // range.
        if (!(batteryInfo instanceof TwsBatteryStructure)) {
            batteryInfo = new TwsBatteryStructure(deviceType, 0, 0, 0);
        }
        ((TwsBatteryStructure) batteryInfo).setLeft(lper);
        // isValidPercent allows 1 to 100, so 0 or 101 hides the text. A level of 21 or more shows
        // the high drawable and 1 to 20 shows the low one, and the format gives text such as
        // L:85%.
        if (isValidPercent(lper)) {
            leftStateView.setVisibility(VISIBLE);
            if (lper > 20) {
                leftStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableResources.common_device_tws_high_state, 0, 0, 0);
            } else {
                leftStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableResources.common_device_tws_low_state, 0, 0, 0);
            }
            leftStateView.setText(String.format("L:%d%%", lper));
        } else {
            leftStateView.setVisibility(GONE);
        }
    }

    /**
     * 设置左右耳在线的颜色
     */
    public void setOnlineTextColor(@ColorRes  int color) {
        // The color is only stored and shows after the next setState(1), unless setFromType
        // overwrites it first.
        textColor = color;
    }

    /**
     * 设置右耳电量值
     */
    public void setRPerCent(int rper) {
        // Follows the same steps as setLPerCent for the right side, producing text such as R:85%.
        if (!(batteryInfo instanceof TwsBatteryStructure)) {
            batteryInfo = new TwsBatteryStructure(deviceType, 0, 0, 0);
        }
        ((TwsBatteryStructure) batteryInfo).setRight(rper);
        if (isValidPercent(rper)) {
            rightStateView.setVisibility(VISIBLE);
            if (rper > 20) {
                rightStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableResources.common_device_tws_high_state, 0, 0, 0);

            } else {
                rightStateView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableResources.common_device_tws_low_state, 0, 0, 0);
            }
            rightStateView.setText(String.format("R:%d%%", rper));
        } else {
            rightStateView.setVisibility(GONE);
        }
    }

    /**
     * 更新dma设备的连接状态
     */
    public void setState(int state ) {
        // State 1 means connected and 2 means disconnected, and any other value changes nothing.
        // Connecting only recolors the texts and hides the name; the level texts become visible
        // through setLPerCent and setRPerCent.
        if (state == 1) {
            // 连接上更新文字颜色
            setTextColor(textColor);
            unknownView.setVisibility(GONE);

        }else if (state == 2){
            unknownView.setVisibility(VISIBLE);
            leftStateView.setVisibility(GONE);
            rightStateView.setVisibility(GONE);
            boxStateView.setVisibility(GONE);
            // 字体变成断开连接的颜色
            unknownView.setTextColor(getResources().getColor(ColorResources.battery_disconnect_text_color));
            if (tipsPopup != null && tipsPopup.isShowing()) {
                tipsPopup.dismiss();
            }
            // Once the levels are dropped, onTwsActivatedChangedEvent ignores events until new
            // levels are set.
            batteryInfo = null;
        }
    }

    /**
     * 设置设备的类型，不同类型使用不同的提示框
     */
    public void setTesType(int type) {
        // The type matters only when the popup is built, so an open popup is closed and the cached
        // one is discarded.
        this.deviceType = type;
        // 确保类型变化时候，重新创建提示框
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        tipsPopup = null;
    }

    /**
     * 在线电量文字颜色
     */
    public void setTextColor(int color) {
        // The color argument is a resource id resolved here, not an ARGB value.
        leftStateView.setTextColor(getResources().getColor(color));
        rightStateView.setTextColor(getResources().getColor(color));
        boxStateView.setTextColor(getResources().getColor(color));
    }

    public void setTipsVisibility(int visibility) {
        tipsIcon.setVisibility(visibility);
    }

    /**
     * A level of 0 counts as invalid, so a side reported at 0% is hidden.
     */
    private boolean isValidPercent(int percentValue) {
        return percentValue > 0 && percentValue <=100;
    }
}
