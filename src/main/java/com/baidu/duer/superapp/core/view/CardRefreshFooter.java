/*
 * Load-more footer for the refresh layout library that switches among three child views, loading,
 * error and end, inflated from one layout. The RefreshLayout drives it: onStateChanged shows the
 * loading view, onStartAnimator starts the spinner, and onFinish shows the error view or a blank
 * footer and stops the spinner. The noMoreData flag, set through setNoMoreData, takes priority and
 * keeps onStateChanged from leaving the end view.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.CoreLayouts;
import com.baidu.duer.superapp.core.AnimResources;
import com.baidu.duer.superapp.core.ViewIds;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class CardRefreshFooter extends SimpleComponent implements RefreshFooter {
    //---------Status-----------
    protected boolean  noMoreData  = false;
    /**
     * Repeating rotation for loadingImage; both stay null if loadingView was not found.
     */
    private Animation  rotateAnimation;
    private ImageView loadingImage;
    private View       loadingView;
    private View       errorView;
    private View       endView;

    public CardRefreshFooter( Context context ) {
        this( context, null );
    }

    /**
     * true shows the end view and stops the animation, and onStateChanged() then stops switching back to
     * loading. false only clears the flag and leaves the views as they are. Always returns false.
     */
    @Override
    public boolean setNoMoreData( boolean noMoreData ) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            // 无更多数据状态
            endView.setVisibility( View.VISIBLE );
            loadingView.setVisibility( View.INVISIBLE );
            loadingImage.setVisibility( View.INVISIBLE );
            errorView.setVisibility( View.INVISIBLE );
            loadingImage.clearAnimation();
        }
        return false;
    }

    @Override
    public int onFinish( RefreshLayout refreshLayout, boolean success ) {
        // The spinner is cleared first in both branches, so a finish never leaves it running.
        loadingImage.clearAnimation();
        // On success all four views are hidden, leaving a blank footer; on failure only the error
        // view shows.
        if (success) {
            endView.setVisibility( View.INVISIBLE );
            loadingView.setVisibility( View.INVISIBLE );
            loadingImage.setVisibility( View.INVISIBLE );
            errorView.setVisibility( View.INVISIBLE );
        } else {
            errorView.setVisibility( View.VISIBLE );
            loadingView.setVisibility( View.INVISIBLE );
            loadingImage.setVisibility( View.INVISIBLE );
            endView.setVisibility( View.INVISIBLE );
        }
        // The RefreshLayout receives 0 on success and 400 on failure as the time in milliseconds
        // to hold the finish, which keeps the error view up longer before the footer closes.
        return success ? 0:400;
    }

    @Override
    public void onStateChanged( @NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState ) {
        // While noMoreData is set, every state change is ignored, so the end view stays up.
        if (!noMoreData) {
            // None, PullUpToLoad and Loading all show the loading view; any other state leaves the
            // views unchanged.
            switch (newState) {
                case None:
                case PullUpToLoad:
                case Loading:
                    setVisibility( VISIBLE );
                    // Loading views are only switched on when loadingView is not already visible.
                    // The rotation itself starts in onStartAnimator(), not here.
                    if (loadingView.getVisibility() != VISIBLE) {
                        loadingView.setVisibility( View.VISIBLE );
                        loadingImage.setVisibility( View.VISIBLE );
                    }
                    errorView.setVisibility( View.INVISIBLE );
                    endView.setVisibility( View.INVISIBLE );
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStartAnimator( RefreshLayout refreshLayout, int height, int extendHeight ) {
        // The rotation starts here and is cleared in onFinish() and in setNoMoreData(true).
        loadingImage.startAnimation( rotateAnimation );
    }

    /**
     * Must run after loadingView is looked up, as the constructor does. If loadingView is null,
     * loadingImage and rotateAnimation both stay null.
     */
    protected void initLoadingAnimation() {
        if (loadingView == null) {
            return;
        }
        loadingImage = ( ImageView ) loadingView.findViewById( ViewIds.iv_loading );
        rotateAnimation = AnimationUtils.loadAnimation( getContext(), AnimResources.rotation_repeat_anim );
    }

    public CardRefreshFooter( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public CardRefreshFooter( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        // Inflation has to come before the findViewById calls, and initLoadingAnimation needs
        // loadingView already assigned.
        inflate( context, CoreLayouts.common_card_load_more_footer_layout, this );
        loadingView = findViewById( ViewIds.loading_view );
        errorView = findViewById( ViewIds.load_error_view );
        endView = findViewById( ViewIds.load_end_view );
        initLoadingAnimation();
        // All three child views start hidden, so the footer is blank until a state change or a
        // finish shows one.
        errorView.setVisibility( View.INVISIBLE );
        endView.setVisibility( View.INVISIBLE );
        loadingView.setVisibility( View.INVISIBLE );
    }

}
