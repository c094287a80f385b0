/*
 * Loading widget that uses the common_dlp_loading_layout and, besides passing the Retryable to the
 * base class, makes its own retry button call that Retryable's retry.
 */
package com.baidu.duer.superapp.core.dlp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.ViewIds;

public class DlpLoadingWidget extends CommonLoadingWidget {
    private Button retryButton;

    public DlpLoadingWidget(Context context) {
        super(context);
        // Each constructor looks up the retry button only after super returns. btn_retry must be
        // in the view tree by then, or retryButton stays null.
        initViews2();
    }

    public DlpLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews2();
    }

    public DlpLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews2();
    }

    private void initViews2() {
        retryButton = findViewById(ViewIds.btn_retry);
    }

    @Override
    protected int getLayoutId() {
        return CoreLayoutIds.common_dlp_loading_layout;
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        super.setRetryable(retryable);

        // Each call replaces the click listener, so a click retries through the Retryable passed
        // most recently.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryable.retry();
            }
        });
    }
}
