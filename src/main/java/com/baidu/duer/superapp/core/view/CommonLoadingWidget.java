/*
 * Full-area loading overlay implementing LoadingTrigger. showLoading, showError, showEmpty and
 * onSuccess map to an int state, and updateViews shows exactly one of four child views or hides
 * the whole widget with GONE. It starts GONE and clickable, so while visible it consumes touches
 * instead of letting them reach the views beneath it. Retry clicks on the two error views go to a
 * Retryable, and subclasses can change the layout and add setup through getLayoutId, initViews and
 * initListeners.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.duer.superapp.core.CoreLayouts;
import com.baidu.duer.superapp.core.CoreResources;
import com.baidu.duer.superapp.core.ViewIds;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class CommonLoadingWidget extends FrameLayout implements LoadingTrigger {
    // 0: hidden, 1: loading, 2: network error, 3: load error, 4: empty
    private int state;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View networkErrorView;

    public CommonLoadingWidget(Context context) {
        this(context, null);
    }

    private void updateViews() {
        switch (state) {
            case 0:
                // The hidden state uses GONE so the widget takes no layout space, and the child
                // views are left as they were.
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                errorView.setVisibility(INVISIBLE);
                emptyView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                break;
            case 2:
                setVisibility(VISIBLE);
                errorView.setVisibility(INVISIBLE);
                emptyView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(VISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
            case 3:
                setVisibility(VISIBLE);
                errorView.setVisibility(VISIBLE);
                emptyView.setVisibility(INVISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
            case 4:
                setVisibility(VISIBLE);
                errorView.setVisibility(INVISIBLE);
                emptyView.setVisibility(VISIBLE);
                networkErrorView.setVisibility(INVISIBLE);
                loadingView.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public void showError(int type) {
        // Type 1 shows the network error view and type 2 the load error view; any other type
        // leaves the state unchanged.
        if (type == 1) {
            setState(2);
        } else if (type == 2) {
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

    protected void initLoadingAnimation() {
        if (loadingView == null) {
            return;
        }
        ImageView loadingImage = (ImageView) loadingView.findViewById(ViewIds.iv_loading);
        // The loading image is an animated PNG decoded from a raw resource stream. If the layout
        // has no such image, the drawable is built but never attached.
        ResourceStreamLoader streamLoader = new ResourceStreamLoader(getContext(), CoreResources.common_loading);
        APNGDrawable drawable = new APNGDrawable(streamLoader);
        if (loadingImage != null) {
            loadingImage.setImageDrawable(drawable);
        }
    }

    public void setEmptyContent(int iconRes, String title, String hint) {
        ImageView icon = (ImageView) emptyView.findViewById(ViewIds.iv_icon);
        TextView tvTitle = (TextView) emptyView.findViewById(ViewIds.tv_title);
        TextView tvHint = (TextView) emptyView.findViewById(ViewIds.tv_hint);
        // A zero icon resource clears the icon instead of being passed to setImageResource.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setImageDrawable(null);
        }
        // A null title or hint leaves that TextView as it was, including its current visibility; a
        // non-null one is set and shown.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }
        if (hint != null) {
            tvHint.setText(hint);
            tvHint.setVisibility(VISIBLE);
        }
    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own fields
     * are initialised.
     */
    protected int getLayoutId() {
        return CoreLayouts.common_loading_layout;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void onSuccess() {
        setState(0);
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        errorView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                retryable.retry();
            }
        });
        networkErrorView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The network error view ignores taps while the device reports no connection,
                // whereas the load error view always retries.
                if (!AndroidUtils.isNetworkConnected(getContext())) {
                    return;
                }
                retryable.retry();
            }
        });
    }

    @Override
    public void setState(int state) {
        // Setting the current state again does nothing. Unknown values are stored but match no
        // case in updateViews.
        if (this.state != state) {
            this.state = state;
            updateViews();
        }
    }

    public CommonLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutId can be overridden, but the layout it returns must still contain the four
        // child ids looked up below, because updateViews uses all of them.
        inflate(context, getLayoutId(), this);
        loadingView = findViewById(ViewIds.loading_view);
        errorView = findViewById(ViewIds.load_error_view);
        emptyView = findViewById(ViewIds.load_empty_view);
        networkErrorView = findViewById(ViewIds.network_error_view);
        initLoadingAnimation();
        initViews();
        initListeners();
        setVisibility(GONE);
        setClickable(true);
    }

    /**
     * These empty hooks run from the constructor, after the child views and the loading animation
     * are set up.
     */
    protected void initViews() {

    }

    protected void initListeners() {

    }
}
