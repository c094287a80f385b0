/*
 * Audio player container contract: attach to an activity's view group, then receive resume, pause,
 * view-destroy and back-press events.
 */
package com.baidu.duer.superapp.service.audio;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * 音影播放器主容器
 */
public interface AudioFragmentHost {
    void attachTo(FragmentActivity activity, ViewGroup container);

    void onResume();

    void onPause();

    void onDestroyView();

    boolean handleBackPress(boolean skipOther);
}
