/*
 * Acts as a base screen for secondary pages: it wraps the subclass's content in a shared title-bar
 * layout. Either setContentView overload installs that layout, binds the title-bar views and adds
 * the subclass content to the content frame. It then lays an error/loading widget over the content
 * and checks connectivity. Subclasses supply the title through getTitleName, switch error displays
 * on by overriding the two enable methods, and get retries through onReloadData.
 */
package com.baidu.duer.superapp.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.utils.AndroidUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 二级页面统一标题栏模板
 */

public abstract class CommonTitleActivity extends DialogActivity {

    public static final String KEY_IS_FROM_BOTTOM = "from_bottom";
    protected View mRootView;
    protected View mTitleBar;
    protected FrameLayout mContentLayout;
    protected TextView mTvTitle;
    protected ImageView mIvBackBtn;
    protected ImageView mIvCloseBtn;
    protected ImageView mIvRightBtn;
    protected ImageView mPlayImage;
    protected CommonLoadingWidget mErrorView;

    protected boolean isFromBottom = false;

    /**
     * The argument does not become the whole screen. The shared layout becomes the screen and
     * layoutResId is inflated into the content frame. Because it is inflated with a null parent,
     * the root loses its own layout params, so MATCH_PARENT params are given explicitly.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(getContentLayoutId());
        initView();
        //add content
        mContentLayout.addView(LayoutInflater.from(this).inflate(layoutResId, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        initErrorView();
        // Here the network check waits about 100 ms on the content frame's queue, while the View
        // overload checks at once.
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetwork();
            }
        }, 100);

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(getContentLayoutId());
        initView();
        //add content
        mContentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initErrorView();
        checkNetwork();
    }

    /**
     * An override may return another layout, but it must still contain fl_content, the back button
     * and the title text, which initView uses without null checks. The close, right and play views
     * are optional.
     */
    protected int getContentLayoutId() {
        return R.layout.common_title_layout;
    }

    /**
     * It is added after the content, so as the later FrameLayout child it is drawn above the
     * content.
     */
    private void initErrorView() {
        mErrorView = new CommonLoadingWidget(this);
        mContentLayout.addView(mErrorView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mErrorView.setRetryable(this::onReloadData);
    }

    private void initView() {
        mRootView = findViewById(R.id.llTitleLayoutRoot);
        mContentLayout = (FrameLayout) findViewById(R.id.fl_content);
        mTitleBar = findViewById(R.id.rlTitleBar);
        mIvBackBtn = (ImageView) findViewById(R.id.iv_setting_common_back);
        mIvCloseBtn = (ImageView) findViewById(R.id.iv_setting_common_close);
        mIvRightBtn = (ImageView) findViewById(R.id.iv_setting_common_right_btn);
        mPlayImage = findViewById(R.id.playing_image);
        mTvTitle = (TextView) findViewById(R.id.tv_setting_common_title);
        // getTitleName runs inside setContentView, so a subclass must be able to answer before its
        // own setup that follows that call.
        mTvTitle.setText(getTitleName());

        initBackArrow();
        initCloseBtn();
        if (mPlayImage != null) {
            mPlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/audio/PlayerActivity").navigation();
                }
            });
        }
    }

    /**
     * If the extras bundle or the key is missing, isFromBottom stays false and the normal back
     * arrow is shown.
     */
    private void initBackArrow() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromBottom = bundle.getBoolean(KEY_IS_FROM_BOTTOM);
        }

        if (isFromBottom) {
            mIvBackBtn.setImageResource(R.mipmap.common_ui_icon_titlebar_fold);
        } else {
            mIvBackBtn.setImageResource(R.mipmap.common_ui_icon_titlebar_back);
        }
        mIvBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initCloseBtn() {
        if (mIvCloseBtn != null) {
            // The button is hidden until updateCloseBtnVisibility(true). Its click finishes the
            // activity directly instead of going through onBackPressed.
            mIvCloseBtn.setVisibility(View.GONE);
            mIvCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setTitleName(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    protected void updateCloseBtnVisibility(boolean visibility) {
        if (mIvCloseBtn != null) {
            mIvCloseBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    protected void setIvRightBtn(int resId) {
        if (mIvRightBtn != null) {
            mIvRightBtn.setImageResource(resId);
        }
    }

    protected void setIvRightBtnVisibility(int visibility) {
        if (mIvRightBtn != null) {
            mIvRightBtn.setVisibility(visibility);
        }
    }


    protected void setIvRightOnClickListener(View.OnClickListener onClickListener) {
        if (mIvRightBtn != null) {
            mIvRightBtn.setOnClickListener(onClickListener);
        }
    }

    protected abstract String getTitleName();

    /**
     * This does nothing unless a subclass overrides enableLoadDataErrorView to return true.
     * fireNetworkError follows the same rule with its own switch.
     */
    protected void fireLoadDataError() {
        if (enableLoadDataErrorView()) {
            mErrorView.setState(3);
        }
    }

    protected void fireNetworkError() {
        if (enableNetworkErrorView()) {
            mErrorView.setState(2);
        }
    }

    private void checkNetwork() {
        if (!AndroidUtils.isNetworkConnected(this)) {
            fireNetworkError();
        }
    }

    public boolean enableNetworkErrorView() {
        return false;
    }

    public boolean enableLoadDataErrorView() {
        return false;
    }

    /**
     * This is empty by default. The error widget calls it when its retry is triggered.
     */
    public void onReloadData() {
    }
}
