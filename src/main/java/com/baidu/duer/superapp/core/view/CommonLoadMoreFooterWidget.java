/*
 * Load-more footer for the card list framework's LoadMoreFooterView contract. It holds an int
 * state and renders it by toggling the loading, error and end child views. Each state setter calls
 * updateViews only when the state actually changes, so repeated calls do not restart the spinner.
 * A click on the error view asks the registered RetryListener to retry, gated on canLoadMore.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView;
import com.baidu.android.skeleton.card.base.recyclerview.RetryListener;
import com.baidu.duer.superapp.core.CoreLayouts;
import com.baidu.duer.superapp.core.AnimResources;
import com.baidu.duer.superapp.core.ViewIds;

public class CommonLoadMoreFooterWidget extends RelativeLayout implements LoadMoreFooterView {
    //---------Status-----------
    // 0: idle, 1: loading, 2: error, 3: end
    protected int state;
    private Animation rotateAnimation;
    private ImageView loadingImage;
    private View loadingView;
    private View errorView;
    private View endView;

    public CommonLoadMoreFooterWidget(Context context) {
        this(context, null);
    }

    @Override
    public boolean canLoadMore() {
        // Loading is allowed from idle or after an error. A caller that checks this will not start
        // a second load while one is running or after the end.
        return state == 0 || state == 2;
    }

    @Override
    public void reset() {
        if (state != 0) {
            state = 0;
            updateViews();
        }
    }

    @Override
    public void showLoading() {
        if (state != 1) {
            state = 1;
            updateViews();
        }
    }

    protected void updateViews() {
        switch (state) {
            // Idle hides the three child views but neither stops the spinner nor hides
            // loadingImage, and it leaves the footer's own visibility untouched.
            case 0:
                endView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                setVisibility(VISIBLE);
                // Every other state hides loadingView, so in practice this branch runs on each
                // entry into loading and restarts the rotation.
                if (loadingView.getVisibility() != VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingImage.startAnimation(rotateAnimation);
                }
                errorView.setVisibility(View.INVISIBLE);
                endView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                loadingImage.setVisibility(View.INVISIBLE);
                endView.setVisibility(View.INVISIBLE);
                // Error and end both stop the rotation as well as hiding the image.
                loadingImage.clearAnimation();
                break;
            case 3:
                endView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                loadingImage.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                loadingImage.clearAnimation();
                break;
        }
    }

    protected void initLoadingAnimation() {
        if (loadingView == null) {
            return;
        }
        loadingImage = (ImageView) loadingView.findViewById(ViewIds.iv_loading);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), AnimResources.rotation_repeat_anim);
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void onEnd() {
        if (state != 3) {
            state = 3;
            updateViews();
        }
    }

    @Override
    public void onError() {
        if (state != 2) {
            state = 2;
            updateViews();
        }
    }

    @Override
    public void setOnRetryListener(final RetryListener retryListener) {
        errorView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A retry needs both the footer's state (idle or error) and the listener's own
                // canRetry consent.
                if (canLoadMore() && retryListener.canRetry()) {
                    retryListener.onRetry();
                }
            }
        });
    }

    @Override
    public void setState(int state) {
        // Any int is accepted. Values outside 0 to 3 are stored but match no case in updateViews,
        // so the views stay as they were.
        if (this.state != state) {
            this.state = state;
            updateViews();
        }
    }

    public CommonLoadMoreFooterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadMoreFooterWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Order matters here: inflate, then look up the children, then run initLoadingAnimation,
        // which reads loadingView.
        inflate(context, CoreLayouts.common_load_more_footer_layout, this);
        loadingView = findViewById(ViewIds.loading_view);
        errorView = findViewById(ViewIds.load_error_view);
        endView = findViewById(ViewIds.load_end_view);
        initLoadingAnimation();
        errorView.setVisibility(View.INVISIBLE);
        endView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

}
