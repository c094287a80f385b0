/*
 * Shows a loading, error or empty placeholder over a Bluetooth device list and drives those
 * sub-views from a single integer state. Callers use the LoadingTrigger methods (showLoading,
 * showError, showEmpty, onSuccess), which all go through setState. setState redraws only when the
 * state changes, and updateStateViews sets the visibility of each sub-view and starts or stops the
 * radar animation. The open-Bluetooth buttons forward to one shared listener, and the empty view
 * forwards taps to the Retryable.
 */
package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;

/**
 * 设备卡片中设备列表处的加载loading
 */
public class BluetoothDeviceListLoadingWidget extends FrameLayout implements LoadingTrigger {
    /**
     * Starts at 0, which matches the GONE visibility set in the constructor, so the first
     * showLoading() call is a real change and redraws.
     */
    private int state;
    private View loadingView;
    private View errorView;
    private View bracketErrorView;
    private View emptyView;
    private ImageView radarImage;
    /**
     * Chooses which of the two error layouts state 2 shows; it is read only when updateStateViews
     * runs.
     */
    private boolean bracketDevice = false;
    private Button emptyOpenButton;
    private Button bracketOpenButton;
    /**
     * Both open-Bluetooth buttons call this listener, so it can be set or replaced at any time
     * after construction.
     */
    private View.OnClickListener openBtClickListener;


    public BluetoothDeviceListLoadingWidget(Context context) {
        this(context, null);
    }

    public BluetoothDeviceListLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BluetoothDeviceListLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the parent, so the sub-views below can be found with
        // this.findViewById.
        this.inflate(context, DeviceLayouts.device_bluetooth_list_loading_layout, this);
        loadingView = this.findViewById(DeviceResourceIds.bluetooth_loading_view);
        errorView = this.findViewById(DeviceResourceIds.bluetooth_error_view);
        bracketErrorView = this.findViewById(DeviceResourceIds.bluetooth_bracket_error_view);
        emptyView = this.findViewById(DeviceResourceIds.bluetooth_empty_view);
        // Its drawable is cast to Animatable in updateStateViews, so the layout must give it an
        // animatable drawable or a ClassCastException follows.
        radarImage = loadingView.findViewById(DeviceResourceIds.ivRadar);

        bindEmptyOpenButton();
        bindBracketOpenButton();

        // The whole widget stays hidden until a non-zero state is set.
        setVisibility(GONE);
        // A clickable view consumes touch events, so taps on the placeholder do not reach the list
        // views beneath it.
        setClickable(true);
    }

    private void hideErrorViews() {
        errorView.setVisibility(INVISIBLE);
        bracketErrorView.setVisibility(INVISIBLE);
    }

    private void bindBracketOpenButton() {
        bracketOpenButton = bracketErrorView.findViewById(DeviceResourceIds.device_bracket_empty_open_bt_btn);
        bracketOpenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets a click before setOpenBtClickListener do nothing instead of
                // throwing.
                if (openBtClickListener != null) {
                    openBtClickListener.onClick(view);
                }
            }
        });
    }

    private void bindEmptyOpenButton() {
        // This button is looked up inside errorView, not emptyView, so it only shows in the
        // non-bracket error layout.
        emptyOpenButton = errorView.findViewById(DeviceResourceIds.device_empty_open_bt_btn);
        emptyOpenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openBtClickListener != null) {
                    openBtClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Exactly one of the two error layouts is made visible, chosen by bracketDevice.
     */
    private void updateErrorViewVisibility() {
        if (bracketDevice) {
            errorView.setVisibility(INVISIBLE);
            bracketErrorView.setVisibility(VISIBLE);
        } else {
            errorView.setVisibility(VISIBLE);
            bracketErrorView.setVisibility(INVISIBLE);
        }
    }

    // 0: hidden, 1: loading, 2: error, 3 and 4: empty
    private void updateStateViews() {
        switch (state) {
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                hideErrorViews();
                emptyView.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                ((Animatable)radarImage.getDrawable()).start();
                break;
            case 2:
                setVisibility(VISIBLE);
                emptyView.setVisibility(INVISIBLE);
                updateErrorViewVisibility();
                loadingView.setVisibility(INVISIBLE);
                ((Animatable)radarImage.getDrawable()).stop();
                break;
            case 3:
            case 4:
                setVisibility(VISIBLE);
                emptyView.setVisibility(VISIBLE);
                hideErrorViews();
                loadingView.setVisibility(INVISIBLE);
                ((Animatable)radarImage.getDrawable()).stop();
                break;
            default:
                break;

        }
    }

    @Override
    public void setState(int state) {
        // A repeated state is ignored, so a call such as setBracketDevice only shows after the
        // state leaves 2 and enters it again.
        if (this.state != state) {
            this.state = state;
            updateStateViews();
        }
    }

    @Override
    public void showError(int i) {
        // Error code 1 maps to the error state 2 and code 2 maps to the empty state 3. Any other
        // code leaves the state unchanged.
        if (i == 1) {
            setState(2);
        } else if (i == 2) {
            setState(3);
        }
    }

    @Override
    public void showLoading() {
        setState(1);
    }

    @Override
    public void showEmpty() {
        setState(4);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onSuccess() {
        setState(0);
    }

    /**
     * The views are not refreshed here; the new value applies at the next move into state 2.
     */
    public void setBracketDevice(boolean bracket) {
        bracketDevice = bracket;
    }

    public void setOpenBtClickListener(View.OnClickListener listener) {
        this.openBtClickListener = listener;
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        // The retry listener is attached to the empty view, so a tap while state 3 or 4 is shown
        // calls retry().
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                retryable.retry();
            }
        });
    }
}
