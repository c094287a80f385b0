/*
 * Drives the widgets of the firmware update screen through each stage of an update: checking, new
 * version found, downloading, installing, rebooting, finished and failed. The constructor looks up
 * every view from the hosting activity once. Each public show method then changes text, visibility
 * and the enabled state of the single action button for its stage. The device's current version is
 * kept in currentVersion, which showCheckUpdate and refreshState write and showNewVersion reads,
 * so one of those must run first. Device type checks and the connected device's firmware come from
 * DmaOtaManager.INSTANCE.
 */
package com.baidu.duer.supperapp.dmaota.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.ids.ColorIds;
import com.baidu.duer.superapp.ids.DrawableIds;
import com.baidu.duer.superapp.ids.ResourceIds;
import com.baidu.duer.superapp.ids.ViewIds;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.bumptech.glide.Glide;

public class DmaOtaPageView {

    private TextView warningText;
    private TextView titleText;
    private TextView summaryText1;
    private TextView summaryText2;
    private TextView batteryTipsText;
    private ImageView deviceIcon;
    private ProgressBar progressBar;
    private TextView progressText;
    private View progressLayout;
    private TextView updateButton;
    private View newVersionDesLayout;
    private View desEmptyView;
    private TextView newVersionDesText;
    private TextView newVersionTipsText;
    /**
     * Application context from the constructor, used for resource strings in refreshState,
     * showUpdateFailed and setProgress.
     */
    private Context context;
    /**
     * Firmware version on the device, shown in the title; showNewVersion splits it on dots, so it
     * must be non-null by then.
     */
    private String currentVersion;

    public DmaOtaPageView(Activity activity) {
        warningText = activity.findViewById(ViewIds.ota_warnning);
        deviceIcon = activity.findViewById(ViewIds.device_icon);
        titleText = activity.findViewById(ViewIds.title);
        summaryText1 = activity.findViewById(ViewIds.summary1);
        summaryText2 = activity.findViewById(ViewIds.summary2);
        progressBar = activity.findViewById(ViewIds.progressBar);
        progressText = activity.findViewById(ViewIds.progress_text);
        progressLayout = activity.findViewById(ViewIds.progress_layout);
        batteryTipsText = activity.findViewById(ViewIds.battery_box_tips);
        newVersionDesLayout = activity.findViewById(ViewIds.new_version_des_layout);
        newVersionDesText = activity.findViewById(ViewIds.new_version_des);
        // Lets long release notes scroll inside their TextView.
        newVersionDesText.setMovementMethod(ScrollingMovementMethod.getInstance());
        desEmptyView = activity.findViewById(ViewIds.des_empty);
        newVersionTipsText = activity.findViewById(ViewIds.new_version_tips);
        updateButton = activity.findViewById(ViewIds.update_btn);

        context = activity.getApplicationContext();
    }

    /**
     * An empty server hint falls back to a built-in tip, with its own wording when isTwsSelected()
     * is true; any other text is shown as given.
     */
    private void setWarningText(String warnningText) {
        if (TextUtils.isEmpty(warnningText)) {
            DmaOtaManager instance = DmaOtaManager.INSTANCE;
            if (instance.getDeviceService().isTwsSelected()) {
                warningText.setText(ResourceIds.dma_ota_update_tip1_tws);
            } else {
                warningText.setText(ResourceIds.dma_ota_update_tip1);
            }
        } else {
            warningText.setText(warnningText);
        }
    }

    /**
     * Switches to the new-version state: the target version in the title, the current version in
     * the first summary, the release notes, and an enabled update button.
     */
    public void showNewVersion(ProductResult.ProductInfo newProduct) {

        summaryText2.setVisibility(View.GONE);

        titleText.setVisibility(View.VISIBLE);

        String newVersion = newProduct.getOtaFirmwareVersion();
        // currentVersion must already be set by showCheckUpdate or refreshState, since it is split
        // here.
        String[] currentVersionSplit = currentVersion.split("\\.");

        if (currentVersionSplit.length == 3 && !TextUtils.isEmpty(newVersion) && newVersion.split("\\.").length == 4) {
            if (newVersion.startsWith("0.")) {
                newVersion = newVersion.substring(newVersion.indexOf(".") + 1);
            }
        }

        titleText.setText(titleText.getContext().getString(ResourceIds.dma_ota_found_new_version) + newVersion);

        summaryText1.setText(titleText.getContext().getString(ResourceIds.dma_ota_current_version) + currentVersion);

        showReleaseNotes(newProduct);

        updateButton.setEnabled(true);
        updateButton.setText(ResourceIds.dma_ota_update_now);
        updateButton.setTextColor(Color.WHITE);
    }

    /**
     * Hides the warning, notes and progress and shows the empty placeholder. refreshState then
     * rereads the device firmware so the title shows the installed version. The finish time is
     * stored in milliseconds under key_last_rom_update_time.
     */
    public void showUpdateFinished(Context context, ProductResult.ProductInfo newProduct, String iccId) {

        warningText.setVisibility(View.GONE);
        newVersionDesLayout.setVisibility(View.GONE);
        desEmptyView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        this.refreshState(newProduct, iccId);

        PrefsHelper.putValue(context, "key_last_rom_update_time", System.currentTimeMillis());
        updateButton.setText(ResourceIds.dma_ota_update_finish);
        AndroidUtils.showToast(context, context.getResources().getString(ResourceIds.dma_ota_update_finish));
    }

    /**
     * A remote icon is loaded with Glide when iconUrl is given; otherwise a bundled icon is chosen
     * by TWS type, then by bracket device, else a generic one.
     */
    public void showCheckUpdate(Context context, String iconUrl, String version, String iccId, final View.OnClickListener listener, boolean isCurrentVersion) {
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context).load(iconUrl).into(deviceIcon);
        } else {
            DmaOtaManager instance = DmaOtaManager.INSTANCE;
            // The checks run in order and the first match wins; the bracket test is reached only
            // when no TWS type string matches.
            if ("bluetooth_tws".equals(instance.getDeviceService().getSelectTwsType())) { // tws
                deviceIcon.setImageResource(DrawableIds.dma_ota_tws_icon);
            } else if ("bluetooth_tws_c".equals(instance.getDeviceService().getSelectTwsType())) { // tws
                deviceIcon.setImageResource(DrawableIds.dma_ota_tws_c_icon);
            } else if ("bluetooth_tws_2".equals(instance.getDeviceService().getSelectTwsType())) { // tws pro
                deviceIcon.setImageResource(DrawableIds.ota_select_type_pro);
            } else if (instance.getDeviceService().isBracketDeviceSelected()) {
                deviceIcon.setImageResource(DrawableIds.dma_ota_bracket_icon);
            } else { // 其它蓝牙
                deviceIcon.setImageResource(DrawableIds.dma_ota_other_icon);
            }
        }

        titleText.setVisibility(View.VISIBLE);
        titleText.setText(titleText.getContext().getString(ResourceIds.dma_ota_version) + version);
        summaryText1.setText(ResourceIds.dma_ota_is_new_version);

        // The device number row is shown only for a non-empty iccId; an empty one also returns
        // before the button text, listener and currentVersion are set.
        if (TextUtils.isEmpty(iccId)) {
            return;
        } else {
            summaryText2.setVisibility(View.VISIBLE);
            summaryText2.setText(summaryText2.getContext().getString(ResourceIds.dma_ota_device_num) + iccId);
        }
        updateButton.setText(ResourceIds.dma_ota_check_update);
        updateButton.setOnClickListener(listener);

        this.currentVersion = version;
    }

    /**
     * setProgress first makes the progress area visible and hides the first summary, so both are
     * undone below.
     */
    public void showUpdateFailed(String message) {
        setProgress(0);
        progressLayout.setVisibility(View.GONE);
        DeviceConnectionManager.getInstance().getSelectedDevice();
        newVersionTipsText.setVisibility(View.VISIBLE);
        String failTitle = context.getResources().getString(ResourceIds.dma_ota_fail_title);
        newVersionTipsText.setText(Html.fromHtml(failTitle));
        newVersionTipsText.setVisibility(View.GONE);
        // The failure message reuses the release notes text view, whose layout is made visible a
        // few steps below.
        newVersionDesText.setText(message);
        updateButton.setText(ResourceIds.dma_ota_retry);
        updateButton.setEnabled(true);
        updateButton.setTextColor(Color.WHITE);

        warningText.setVisibility(View.GONE);
        newVersionDesLayout.setVisibility(View.VISIBLE);
        if (summaryText1.getVisibility() != View.VISIBLE) {
            summaryText1.setVisibility(View.VISIBLE);
        }
        desEmptyView.setVisibility(View.GONE);
    }

    /**
     * Returns to the check-for-update state with no product; the empty iccId leaves the device
     * number row as it was.
     */
    public void resetState() {
        refreshState(null, "");
    }

    /**
     * Restores the idle button and rereads the firmware version from the connected DMA device. The
     * title and currentVersion change only when the device reports a non-empty version.
     */
    public void refreshState(ProductResult.ProductInfo newProduct, String iccId) {
        updateButton.setEnabled(true);
        updateButton.setText(ResourceIds.dma_ota_check_update);
        updateButton.setTextColor(Color.WHITE);

        DmaOtaManager instance = DmaOtaManager.INSTANCE;
        DmaDevice dmaDevice = instance.getDmaDeviceValue();
        if (dmaDevice != null && dmaDevice.getInformation() != null) {
            String deviceVersion = dmaDevice.getInformation().getFirmwareVersion();
            if (!TextUtils.isEmpty(deviceVersion)) {
                currentVersion = deviceVersion;
                titleText.setText(context.getString(ResourceIds.dma_ota_version) + currentVersion);
            }
        }
        summaryText1.setText(ResourceIds.dma_ota_is_new_version);
        if (summaryText1.getVisibility() != View.VISIBLE) {
            summaryText1.setVisibility(View.VISIBLE);
        }
        // As in showCheckUpdate, the device number row is updated only for a non-empty iccId.
        if (TextUtils.isEmpty(iccId)) {
            return;
        } else {
            summaryText2.setVisibility(View.VISIBLE);
            summaryText2.setText(summaryText2.getContext().getString(ResourceIds.dma_ota_device_num) + iccId);
        }
    }

    /**
     * Shows the server's top hint, or the built-in tip when the product is null or its hint is
     * empty. It also starts the bar at its minimum of 1 and disables the button while installing.
     */
    public void showInstalling(ProductResult.ProductInfo newProduct) {
        warningText.setVisibility(View.VISIBLE);
        // This local name hides the warningText field inside the method; the field is reached only
        // through setWarningText.
        String warningText = "";
        if (newProduct != null) {
            warningText = newProduct.ota.otaTopHint;
        }
        setWarningText(warningText);
        setProgress(0);
        updateButton.setEnabled(false);
        updateButton.setText(ResourceIds.dma_ota_installing);
    }

    /**
     * Disables the button during the check; showReadyToUpdate, showNewVersion or refreshState
     * enable it again.
     */
    public void showChecking() {

        updateButton.setEnabled(false);
        updateButton.setText(ResourceIds.dma_ota_checking_update);
        updateButton.setTextColor(updateButton.getContext().getResources().getColor(ColorIds.common_white));
    }

    /**
     * Only the label changes; the enabled state stays as the previous stage left it.
     */
    public void showConnecting() {
        updateButton.setText(ResourceIds.dma_ota_connecting_device);
    }

    public void showDownloading() {

        updateButton.setEnabled(false);
        updateButton.setText(ResourceIds.dma_ota_downloading_bin);
        updateButton.setTextColor(updateButton.getContext().getResources().getColor(ColorIds.common_white));
    }

    /**
     * The reboot tip replaces the warning only when no TWS device is selected; for TWS the earlier
     * warning stays.
     */
    public void showRebooting() {
        updateButton.setText(ResourceIds.dma_ota_rebooting);
        DmaOtaManager instance = DmaOtaManager.INSTANCE;
        if (!instance.getDeviceService().isTwsSelected()) {
            warningText.setText(ResourceIds.dma_ota_update_tip2);
        }
    }

    public void showReadyToUpdate() {

        updateButton.setEnabled(true);
        updateButton.setText(ResourceIds.dma_ota_update_now);
        updateButton.setTextColor(Color.WHITE);
    }

    /**
     * With extend info present, the notes block is shown only for a non-empty note, and the
     * placeholder and warning are hidden either way. Without extend info those views stay as they
     * were. The battery hint row always follows product.ota.otaUpdateHint.
     */
    public void showReleaseNotes(ProductResult.ProductInfo product) {
        if (product.getExtendInfo() != null) {
            String des = product.getExtendInfo().getReleaseNote();
            newVersionDesText.setText(des);

            if (!TextUtils.isEmpty(product.getExtendInfo().getReleaseNote())) {
                newVersionTipsText.setVisibility(View.VISIBLE);
                newVersionTipsText.setText(ResourceIds.dma_ota_new_version_title);
                newVersionDesLayout.setVisibility(View.VISIBLE);
            } else {
                newVersionDesLayout.setVisibility(View.GONE);
            }
            desEmptyView.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(product.ota.otaUpdateHint)) {
            batteryTipsText.setText(product.ota.otaUpdateHint);
            batteryTipsText.setVisibility(View.VISIBLE);
        } else {
            batteryTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the progress area on first call, hiding the first summary, and relabels the button;
     * the bar value itself is set by setProgress.
     */
    public void showDownloadStart(int progress) {
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
            summaryText1.setVisibility(View.GONE);
        }
        updateButton.setText(ResourceIds.dma_ota_downloading_bin);
    }

    public void setProgress(float progress) {
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
            summaryText1.setVisibility(View.GONE);
        }
        // set progress
        int intProgress = (int) progress;
        // Fractions are truncated and 0 is raised to 1, so 0 and 0.4 both show 1, while 99.9 shows
        // 99.
        if (intProgress == 0) {
            intProgress = 1;
        }
        progressBar.setProgress(intProgress);
        String text = String.format(context.getResources().getString(ResourceIds.dma_ota_update_progress1), intProgress);
        // Exactly 100 switches to the second progress string; any other value keeps the first.
        if (intProgress == 100) {
            text = String.format(context.getResources().getString(ResourceIds.dma_ota_update_progress2), intProgress);
        }
        progressText.setText(text);

        DmaOtaManager instance = DmaOtaManager.INSTANCE;
        // For TWS devices the battery tips row is forced visible while progress is shown.
        if (instance.getDeviceService() != null && instance.getDeviceService().isTwsSelected()) {
            if (batteryTipsText.getVisibility() != View.VISIBLE) {
                batteryTipsText.setVisibility(View.VISIBLE);
            }
        }
    }


}
