/*
 * Shows the smart Bluetooth device list by building a BluetoothDeviceListFragment container
 * through Skeleton and placing its view inside a FrameLayout. Each activity lifecycle callback and
 * activity result is forwarded to that container, which is not a real Fragment and so gets no
 * callbacks on its own.
 */
package com.baidu.duer.superapp.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.bluetooth.BluetoothDeviceListFragment;

/**
 * 智能蓝牙设备列表页面
 */
public class DmaDeviceListActivity extends CommonTitleActivity {

    private FrameLayout rootLayout;
    private BluetoothDeviceListFragment container;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The container only sees results that this activity passes on to it.
        container.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_dma_list_activity);

        rootLayout = findViewById(DeviceResourceIds.device_root);

        ListInfo listInfo = new ListInfo();
        listInfo.setIsFooterViewInvisible(true);
        listInfo.title = "智能蓝牙设备";
        // The cast requires Skeleton to map the key device.bluetooth.list to a
        // BluetoothDeviceListFragment; otherwise onCreate throws.
        container = (BluetoothDeviceListFragment) Skeleton.getInstance().generateContainer("device.bluetooth.list", listInfo);
        // The view is built with rootLayout as parent, added to fill it, and only then is
        // container.onCreate called.
        View containerView = container.onCreateView(this, null, rootLayout, savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(containerView, layoutParams);
        container.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only onDestroyView is forwarded; the container gets no separate destroy call.
        container.onDestroyView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        container.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        container.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        container.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        container.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        container.onStop();
    }

    @Override
    protected String getTitleName() {
        // An empty activity title; the list's own title comes from ListInfo.
        return "";
    }
}
