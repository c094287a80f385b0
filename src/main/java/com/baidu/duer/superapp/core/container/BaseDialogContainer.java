/*
 * Base for containers shown as dialogs inside an activity that implements DialogContainerHost.
 * Setting the container info casts its data to DialogInfo, subclasses supply priority and
 * dismissibility, and removeFromDialog asks the host activity to drop this container.
 */
package com.baidu.duer.superapp.core.container;

import android.app.Activity;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.dialog.DialogContainerHost;

public abstract class BaseDialogContainer extends BaseContainer {

    protected DialogInfo dialogInfo;

    public abstract int getPriority();

    @Override
    public void setContainerInfo(ContainerInfo info) {
        super.setContainerInfo(info);
        // The info's data must be a DialogInfo; any other type throws ClassCastException here.
        dialogInfo = (DialogInfo) info.getData();
    }

    /**
     * With checkLastActivity, the most recently tracked activity is used, but it falls back to
     * this container's own activity when that host holds no dialog containers; returns false when
     * the chosen activity is null or not a host.
     */
    protected boolean removeFromDialog(boolean checkLastActivity) {
        Activity activity;
        if (checkLastActivity) {
            activity = ActivityLifecycleManager.getInstance().getLastActivity();
            if (activity != null && activity instanceof DialogContainerHost) {
                DialogContainerHost host = (DialogContainerHost) activity;
                if (host.getDialogContainers() == null || host.getDialogContainers().size() == 0) {
                    activity = getActivity();
                }
            }
        } else {
            activity = getActivity();
        }
        if (activity != null && activity instanceof DialogContainerHost) {
            DialogContainerHost host = (DialogContainerHost) activity;
            host.removeContainer(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    public boolean isLocked() {
        return false;
    }

    public abstract boolean isDismissible();
}
