/*
 * Screen where the user picks a tap action for each earbud side from two vertical lists built on
 * the same four modes. On create it gets the list from TapSettingViewModel and wires both
 * adapters. It then starts the left and right device reads, whose LiveData results mark the
 * current choice. A tap on a row sends that mode's feature type, not its position, to the device.
 * When FrontVadManager reports enabled, the two sides may not both hold modes other than the
 * first; such a tap shows a warning dialog instead. Closing the screen reports both chosen
 * descriptions.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.FrontVadManager;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TapSettingActivity extends CommonTitleActivity {

    private RecyclerView leftList;
    private RecyclerView rightList;
    private TapSettingAdapter leftAdapter;
    private TapSettingAdapter rightAdapter;
    /**
     * Positions in modes, 0 to 3, for each side. Each adapter's selectedIndex is given the other
     * side's value so that it can repeat the same conflict check.
     */
    private int leftSelectedIndex = 0;
    private int rightSelectedIndex = 0;
    /**
     * Screen width in pixels, used to size the conflict dialog.
     */
    private int width;
    private TapSettingViewModel viewModel;
    private TextView tips;


    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_knock_setting);
    }

    private List<TapSettingMode> modes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.activity_knock_setting);
        width = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        viewModel = ViewModelProviders.of(this).get(TapSettingViewModel.class);
        // Must run before the init methods, which pass this list to both adapters.
        modes = viewModel.getModes();
        initLeftList();
        initRightList();
        // Each observe method starts its load first, because the view model creates the LiveData
        // only when loading.
        observeLeftSelection();
        observeRightSelection();
        tips = findViewById(DeviceResourceIds.knock_simple_setting_tips);
        // The tips line is shown only while FrontVad is enabled, which is when the conflict rule
        // applies.
        if (FrontVadManager.INSTANCE.isEnabled()) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
    }

    private void initLeftList() {
        leftList = findViewById(DeviceResourceIds.knock_left_setting);
        leftAdapter = new TapSettingAdapter(modes);
        leftList.setAdapter(leftAdapter);
        leftList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Example with FrontVad on and the right side at index 2: tapping left index 1 shows the
        // dialog and keeps the old choice, while tapping left index 0 is accepted. An accepted
        // position is handed to the right adapter as its other-side index. The mode's feature type
        // is then sent, so position 1 sends 2.
        leftAdapter.setOnModeClickListener(new TapSettingAdapter.OnModeClickListener() {
            @Override
            public void onModeSelected(int position) {
                //开启了免唤醒
                if (FrontVadManager.INSTANCE.isEnabled()) {
                    //另一侧已选了首项以外的模式
                    if (rightSelectedIndex != 0) {
                        //本侧也选了首项以外的模式
                        if (position != 0) {
                            showConflictDialog();
                            return;
                        }
                    }
                }
                leftSelectedIndex = position;
                rightAdapter.setSelectedIndex(position);
                sendLeftMode(modes.get(position).getFeatureType());
            }
        });
    }

    private void initRightList() {
        rightList = findViewById(DeviceResourceIds.knock_right_setting);
        rightAdapter = new TapSettingAdapter(modes);
        rightList.setAdapter(rightAdapter);
        rightList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Mirror of the left handler with the sides swapped. The left adapter receives this side's
        // position.
        rightAdapter.setOnModeClickListener(new TapSettingAdapter.OnModeClickListener() {
            @Override
            public void onModeSelected(int position) {
                //开启了免唤醒
                if (FrontVadManager.INSTANCE.isEnabled()) {
                    //另一侧已选了首项以外的模式
                    if (leftSelectedIndex != 0) {
                        //本侧也选了首项以外的模式
                        if (position != 0) {
                            showConflictDialog();
                            return;
                        }
                    }
                }
                rightSelectedIndex = position;
                leftAdapter.setSelectedIndex(position);
                sendRightMode(modes.get(position).getFeatureType());
            }
        });
    }

    /**
     * The device value is a feature type, so it is shifted down by one to get a list position: 3
     * becomes 2, and 0 or less becomes 0. A position past the list is logged and ignored.
     * markSelected only sets that row's flag.
     */
    private void observeLeftSelection() {
        viewModel.loadLeftSetting();
        viewModel.getLeftLive().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(@Nullable Resource<Integer> integerResource) {
                // Only SUCCESS results are applied.
                if (integerResource != null && integerResource.status == Resource.Status.SUCCESS) {
                    int index = integerResource.data > 0 ? integerResource.data -1 : 0;
                    if (index < leftAdapter.getItemCount()) {
                        leftSelectedIndex = index;
                        rightAdapter.setSelectedIndex(leftSelectedIndex);
                        leftAdapter.markSelected(leftSelectedIndex);
                    } else {
                        Logger.t("TapSettingActivity").d("IndexOutOfBounds: l Index: "+index);
                    }
                }
            }
        });
    }

    /**
     * Same mapping as the left side, with the adapters swapped.
     */
    private void observeRightSelection() {
        viewModel.loadRightSetting();
        viewModel.getRightLive().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(@Nullable Resource<Integer> integerResource) {
                if (integerResource != null) {
                    int index = integerResource.data > 0 ? integerResource.data -1 : 0;
                    if (index < rightAdapter.getItemCount()) {
                        rightSelectedIndex = index;
                        leftAdapter.setSelectedIndex(rightSelectedIndex);
                        rightAdapter.markSelected(rightSelectedIndex);
                    } else {
                        Logger.t("TapSettingActivity").d("IndexOutOfBounds: r Index: "+index);
                    }
                }
            }
        });
    }

    /**
     * Takes a feature type from TapSettingMode, not a list position, despite the parameter name.
     */
    private void sendLeftMode(int index) {
        viewModel.sendLeft(index);
    }

    private void sendRightMode(int index) {
        viewModel.sendRight(index);
    }

    /**
     * The confirm listener is empty, so the button only closes the dialog, because the dialog
     * dismisses itself before calling the listener. Each display is reported to statistics.
     */
    private void showConflictDialog() {
        TapSettingDialog dialog = new TapSettingDialog.Builder(this)
                .setTitle(StringResourceIds.device_knock_setting_dialog_title)
                .setContent(StringResourceIds.device_knock_setting_dialog_content)
                .setConfirm(StringResourceIds.device_knock_setting_dialog_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).build();
        // Width is 80% of the screen: 1080 px gives (1080 / 10) * 8 = 864.
        dialog.getWindow().setLayout((width / 10) * 8, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        DeviceStatistics.reportTapSettingWarningDialogDisplayed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the positions from the last accepted taps or device reads to look up both
        // descriptions.
        DeviceStatistics.reportTapSettingExit(modes.get(leftSelectedIndex).getDescription(),modes.get(rightSelectedIndex).getDescription());
    }

    @Override
    protected boolean isShowFloatingButton() {
        return false;
    }
}
