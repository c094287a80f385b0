/*
 * Dialog container shown while the voice engine recognizes speech. onCreateView picks a layout
 * from the host activity and fills either the recognized-text view or the title/content hints from
 * TtsAsrManager.getHints. It then registers itself both as TtsAsrManager's view and as the
 * engine's volume listener for the wave animation. TtsAsrManager drives it through
 * updateWaveState, showHint and dismiss, and each exit path (dismiss, onStop, a tap, back)
 * restores the host's floating ASR button.
 */
package com.baidu.duer.superapp.voice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.VoiceWaveView;
import com.baidu.duer.superapp.core.container.BaseDialogContainer;
import com.baidu.duer.superapp.core.dialog.DialogContainerHost;
import com.baidu.duer.superapp.core.image.AsrUtil;
import com.baidu.duer.superapp.tts.Dimens;
import com.baidu.duer.superapp.drawable2.Drawables;
import com.baidu.duer.superapp.tts.Layouts;
import com.baidu.duer.superapp.drawable2.ResourceIds;
import com.baidu.duer.superapp.drawable2.TtsAsrManager;
import com.baidu.duer.superapp.voice.api.VolumeListener;
import com.baidu.duer.superapp.di.VoiceManager;

/**
 * 语音asr容器
 */
public class AsrDialogContainer extends BaseDialogContainer implements AsrDialogView, VolumeListener,
        View.OnClickListener {
    private View rootView;
    private VoiceWaveView waveView;
    private TextView hintText;
    private TextView titleText;
    private TextView contentText;

    @Override
    public void onCreate() {
        super.onCreate();
        waveView.setZOrderForCompatible(true);
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        // Hosts that report the dialog is not at the bottom get the top layout; any other
        // activity, host or not, gets the bottom layout.
        if (mActivity instanceof DialogContainerHost
                && !((DialogContainerHost) mActivity).isAsrDialogBottom()) {
            rootView = LayoutInflater.from(getContext()).inflate(Layouts.tts_asr_card_view_top, null);
        } else {
            rootView = LayoutInflater.from(getContext()).inflate(Layouts.tts_asr_card_view, null);
        }
        // Full screen: a transparent match-parent root takes taps anywhere and routes them to
        // onClick, which cancels ASR. Otherwise the root has a fixed height and the dialog
        // background goes on the inner asrBgLayout.
        if (dialogInfo.isFullScreen) {
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setBackgroundResource(android.R.color.transparent);
            rootView.setOnClickListener(this);
        } else {
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelSize(Dimens.tts_ars_dialog_height_total)));
            rootView.findViewById(ResourceIds.asrBgLayout).setBackgroundResource(Drawables.tts_asr_dialog_bg);
        }
        waveView = rootView.findViewById(ResourceIds.wave_view);

        hintText = rootView.findViewById(ResourceIds.tv_asr_hint_text);
        titleText = rootView.findViewById(ResourceIds.tv_asr_hint_title);
        contentText = rootView.findViewById(ResourceIds.tv_asr_hint_content);
        // During an AsrUtil session only the recognized-text view is shown, filled later by
        // showHint; otherwise the title and content come from getHints.
        if (AsrUtil.running) {
            titleText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            String[] hints = TtsAsrManager.getInstance().getHints();
            titleText.setText(hints[0]);
            contentText.setText(hints[1]);
        }
        // From here on TtsAsrManager pushes wave and hint updates to this view, and volume
        // callbacks drive the wave.
        TtsAsrManager.getInstance().setAsrView(this);
        VoiceManager.getInstance().getEngine().setVolumeListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing AsrUtil.running here keeps TtsAsrManager's pending closeAsrTask from restarting
        // ASR after the view is gone.
        VoiceManager.getInstance().getEngine().setVolumeListener(null);
        AsrUtil.running = false;
    }

    @Override
    public void onVolume(int currVolume, int maxVolume) {
        waveView.setVolume(currVolume);
    }

    @Override
    public void updateWaveState(int type) {
        // 0 and 3 (speaking) leave the wave as it is
        switch (type) {
            case 0:
            case 3:
                break;
            case 1:
                waveView.setWaveState(VoiceWaveView.WaveState.LISTENING);
                break;
            case 2:
                waveView.setWaveState(VoiceWaveView.WaveState.THINKING);
                break;
            default:
                // Type 4, sent after the wakeup tone, lands here.
                waveView.setWaveState(VoiceWaveView.WaveState.IDLE);
                break;
        }

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void showHint(String text) {
        // Non-empty text replaces the title/content with the recognized text; the empty string
        // sent on each LISTENING brings the title/content back. The null checks cover calls made
        // before onCreateView has found the views.
        if (!TextUtils.isEmpty(text)) {
            if (contentText != null) {
                contentText.setVisibility(View.GONE);
            }
            if (titleText != null) {
                titleText.setVisibility(View.GONE);
            }
            if (hintText != null) {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(text);
            }
        } else {
            if (contentText != null) {
                contentText.setVisibility(View.VISIBLE);
            }
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
            }
            if (hintText != null) {
                hintText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Called from TtsAsrManager.closeAsrDialog; passing true leaves the voice request listener
        // in place.
        stopAsr(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the activity tears the dialog down as a stop not started by the manager.
        stopAsr(false);
    }

    /** The ASR dialog TtsAsrManager asks the skeleton for (generateContainer(1000, ...)). */
    @Override
    public int typeId() {
        return 1000;
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back also restores the floating button that TtsAsrManager.showAsrDialog hid, before the
        // base handling runs.
        VoiceManager.getInstance().getEngine().addVoiceRequestListener(null);
        restoreFloatingButton();
        return super.onBackPressed();
    }

    /**
     * Only when removeFromDialog reports a removal does the manager lose this view, which clears
     * its showing flag, and only stops not started by the manager also pass null to
     * addVoiceRequestListener. The wave is stopped and the floating button restored on every call.
     */
    private void stopAsr(boolean fromManager) {
        if (removeFromDialog(fromManager)) {
            TtsAsrManager.getInstance().setAsrView(null);
            if (!fromManager) {
                TtsAsrManager.getInstance().getDcsClient().addVoiceRequestListener(null);
            }
        }
        if (waveView != null) {
            waveView.stop();
        }
        restoreFloatingButton();
    }

    @Override
    public boolean isDismissible() {
        return false;
    }


    @Override
    public void onClick(View v) {
        com.orhanobut.logger.Logger.t("AsrDialogContainer").d("Manual cancel the Asr::");
        stopAsr(false);
    }

    private void restoreFloatingButton() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof DialogContainerHost) {
            ((DialogContainerHost) activity).showAsrFloatingButton(true);
        }
    }
}
