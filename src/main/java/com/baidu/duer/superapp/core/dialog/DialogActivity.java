/*
 * Hosts a stack of dialog containers over the activity's content frame. Adding a container first
 * removes every dismissible one. It then inserts the new container into a list kept sorted by
 * priority, inflates its view into the frame, and runs it through create, start and resume. The
 * list and the container-to-view map are shared by add, remove and the back key, which treats the
 * last list entry as the top. Lifecycle callbacks, results and saved state are passed to each
 * container.
 */
package com.baidu.duer.superapp.core.dialog;

import com.baidu.duer.superapp.core.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.BaseActivity;
import com.baidu.duer.superapp.core.container.BaseDialogContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 最下层的Activity,维护子Dialog，默认子Dialog显示在底部,
 */

public class DialogActivity extends BaseActivity implements DialogContainerHost {

    private FrameLayout mRootView;
    private List<BaseDialogContainer> mDialogContainers;
    private HashMap<BaseDialogContainer, View> mDialogViews;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Orders by ascending priority, so after sorting the highest priority sits at the end of the
     * list, where the back key looks. It never returns 0: for equal priorities the first argument
     * counts as larger.
     */
    private Comparator<BaseDialogContainer> containerComparator = new Comparator<BaseDialogContainer>() {
        @Override
        public int compare(BaseDialogContainer o1, BaseDialogContainer o2) {
            return o1.getPriority() >= o2.getPriority() ? 1 : -1;
        }
    };

    @Override
    public void addContainer(BaseDialogContainer dialogContainer) {
        addContainer(dialogContainer, true);
    }

    /**
     * 维护Container在Activity生命周期中的生命周期状态.
     *
     * @param dialogContainer the container to add
     * @param isAlignBottom   whether the container is aligned to the bottom
     */
    public void addContainer(BaseDialogContainer dialogContainer, boolean isAlignBottom) {
        // Walks backward so that removing an entry does not shift the ones still to visit; with A
        // dismissible, B not, and C dismissible, both A and C are removed before the new container
        // is added.
        for (int i = mDialogContainers.size() - 1; i >= 0; i--) {
            BaseDialogContainer container = mDialogContainers.get(i);
            if (container.isDismissible()) {
                removeContainer(container);
            }
        }
        mDialogContainers.add(dialogContainer);
        // Sorting only reorders the list; the view below is still added last to the frame, so
        // drawing order follows add order, not priority.
        Collections.sort(mDialogContainers, containerComparator);
        View view = dialogContainer.onCreateView(
                this,
                null,
                mRootView,
                null);
        // Width and height come from the view's own layout params, so onCreateView must return a
        // view whose params are already set; margins are copied only when those params carry them.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height);
        lp.gravity = isAlignBottom ? Gravity.BOTTOM : Gravity.TOP;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = layoutParams.topMargin;
            lp.leftMargin = layoutParams.leftMargin;
            lp.bottomMargin = layoutParams.bottomMargin;
            lp.rightMargin = layoutParams.rightMargin;
        }

        mRootView.addView(view, lp);
        mDialogViews.put(dialogContainer, view);
        // Lifecycle calls run only after the view is attached and recorded in the map, in create,
        // start, resume order.
        dialogContainer.onCreate();
        dialogContainer.onStart();
        dialogContainer.onResume();
    }

    @Override
    public List<BaseDialogContainer> getDialogContainers() {
        return mDialogContainers;
    }


    protected boolean hasDialogContainer() {
        return !mDialogContainers.isEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseDialogContainer container : mDialogContainers) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!onBackRemoveContainer()) {
            super.onBackPressed();
        }
    }

    /**
     * Removes the topmost container if it handles the back press.
     *
     * @return true if a container was removed
     */
    protected boolean onBackRemoveContainer() {
        if (mDialogContainers != null && mDialogContainers.size() > 0 && mDialogViews != null && mDialogViews.size() > 0) {
            // index is the size before removal, so the top is at index - 1; once the top is
            // removed, index - 2 is the new last entry, e.g. with size 3, entry 2 is removed and
            // then entry 1 is checked.
            int index = mDialogContainers.size();
            BaseDialogContainer container = mDialogContainers.get(index - 1);
            if (mDialogViews.containsKey(container)) {
                if (container.onBackPressed()) {
                    container.onDestroyView();
                    // The lock flag is read before removal because it decides whether the
                    // container just below is removed too.
                    boolean isLocked = container.isLocked();
                    mRootView.removeView(mDialogViews.get(container));
                    mDialogContainers.remove(container);
                    mDialogViews.remove(container);
                    // A locked top container takes the one beneath it along, so one back press can
                    // close two dialogs; with a single container nothing more is removed.
                    if (isLocked && index > 1) {
                        BaseDialogContainer lockContainer = mDialogContainers.get(index - 2);
                        if (mDialogViews.containsKey(lockContainer)) {
                            lockContainer.onDestroyView();
                            mRootView.removeView(mDialogViews.get(lockContainer));
                            mDialogContainers.remove(lockContainer);
                            mDialogViews.remove(lockContainer);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = (FrameLayout) findViewById(android.R.id.content);
        // The list and map exist only after onCreate, so containers cannot be added before it
        // runs.
        mDialogContainers = new ArrayList<>();
        mDialogViews = new HashMap<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BaseDialogContainer container : mDialogContainers) {
            container.onDestroyView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseDialogContainer container : mDialogContainers) {
            container.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseDialogContainer container : mDialogContainers) {
            container.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (BaseDialogContainer container : mDialogContainers) {
            container.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BaseDialogContainer container : mDialogContainers) {
            container.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops containers in reverse list order, top first.
        for (int i = mDialogContainers.size() - 1; i >= 0; i--) {
            BaseDialogContainer container = mDialogContainers.get(i);
            container.onStop();
        }
    }

    @Override
    public void removeContainer(BaseDialogContainer dialogContainer) {
        // Unlike the back path, the view is detached before onDestroyView is called.
        mRootView.removeView(mDialogViews.get(dialogContainer));
        dialogContainer.onDestroyView();
        mDialogContainers.remove(dialogContainer);
        mDialogViews.remove(dialogContainer);
    }

    public boolean isBotDialogFullScreen() {
        return true;
    }

    public boolean isAsrDialogFullScreen() {
        return true;
    }

    @Override
    public boolean isAsrDialogBottom() {
        return true;
    }

    @Override
    public void showAsrFloatingButton(boolean isShow) {
        showFloatingButton(isShow);
    }
}
