/*
 * Base for one card type in a RecyclerView list: the view holder calls createView once to inflate
 * layout() and run onCreateView, then calls bindView for each row it shows and forwards attach,
 * resume, pause, stop and detach events. Each forwarded event is checked against mCurrentState,
 * which holds only the last event, so a repeat of the same event is ignored while any other event
 * in between lets it fire again. The divider methods give spacing values that holders pass on to
 * decoration code, and the two map-based ones are cached per creator. In debug mode it logs the
 * time from inflation to the first draw.
 */
package com.baidu.android.skeleton.card.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.Skeleton;

@Keep
public abstract class BaseCardCreator {

    /**
     * Set by the adapter through setActivity before the holder is created; getActivity returns it.
     */
    Activity mActivity;

    /**
     * 所在列表的Adapter
     */
    BaseListAdapter mBaseListAdapter;

    private TextView mCardTypeTv;

    private Context mContext;

    private Fragment mFragment;

    /**
     * Last lifecycle event, one of the ON_* constants; it is 0 until createView sets ON_CREATE.
     */
    private int mCurrentState;

    /**
     * Written only in debug mode, at inflation; mEndTime is written at the first draw after a
     * bind.
     */
    private long mStartTime;

    private long mEndTime;

    /**
     * Null until the first debug bind after createView; once non-null, later binds do not add
     * another listener.
     */
    private ViewTreeObserver.OnDrawListener mOnDrawListener;

    /**
     * dividerInDifferentTypeCardVertical() 的缓存结果
     */
    protected SparseIntArray mDividerStrategies;
    /**
     * dividerWithNextCardVertical() 的缓存结果
     */
    protected SparseIntArray mNextDividerStrategies;
    /**
     * 当前列表
     */
    RecyclerView mRecyclerView;



    protected CommonItemInfo mCommonItemInfo;

    protected View mItemView;

    /**
     * Values for mCurrentState; the code only tests them for equality, never for order.
     */
    private static final int ON_CREATE = 1;

    private static final int ON_BIND = 2;

    private static final int ON_ATTACHED = 3;

    private static final int ON_RESUME = 4;

    private static final int ON_PAUSE = 5;

    private static final int ON_STOP = 6;

    private static final int ON_DETACHED = 7;

    /***
     * 使用此方法绑定数据
     * @param commonItemInfo
     * @param position
     */
    final void bindView(final CommonItemInfo commonItemInfo, int position) {
        // The listener is made at most once per inflated view because createView resets it to
        // null, and it captures the row of that first bind. Example: inflated at 1000 ms and first
        // drawn at 1016 ms, it logs "spend time = 16ms".
        if (Skeleton.getInstance().isDebug() && mOnDrawListener == null) {
            //如果需要统计性能
            mOnDrawListener = new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    mEndTime = System.currentTimeMillis();
                    Log.d("CardPerformance", "id = " + commonItemInfo.getType() + "   spend time = " + (mEndTime - mStartTime) + "ms");
                    // Removal is posted so it runs after the current draw dispatch, since the view
                    // tree observer does not allow removing a draw listener from inside its own
                    // onDraw callback.
                    mItemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mItemView.getViewTreeObserver().removeOnDrawListener(mOnDrawListener);
                        }
                    });
                }
            };
            mItemView.getViewTreeObserver().addOnDrawListener(mOnDrawListener);
        }
        // Stored before onBindView so that subclasses and the card-type label in resume can read
        // the current row.
        mCommonItemInfo = commonItemInfo;
        onBindView(commonItemInfo, position);
        mCurrentState = ON_BIND;
    }

    final View createView(Context context, LayoutInflater inflater, ViewGroup parent, RecyclerView recyclerView, BaseListAdapter adapter) {
        mOnDrawListener = null;
        if (Skeleton.getInstance().isDebug()) {
            mStartTime = System.currentTimeMillis();
        }
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the view to the
        // parent.
        mItemView = inflater.inflate(layout(), parent, false);
        this.mContext = context;
        mRecyclerView = recyclerView;
        mBaseListAdapter = adapter;
        onCreateView(mItemView);
        mCurrentState = ON_CREATE;
        return mItemView;
    }

    public int dividerAtFirstPositionVertical() {
        return 0;
    }

    public int dividerAtLastPositionVertical() {
        return 0;
    }

    public SparseIntArray dividerInDifferentTypeCardVertical() {
        return null;
    }

    /**
     * Calls the overridable method at most once per creator and replaces a null answer with an
     * empty map, so callers never receive null and the subclass is not asked again.
     */
    public final SparseIntArray dividerInDifferentTypeCardVerticalInternal() {
        if (mDividerStrategies == null) {
            mDividerStrategies = dividerInDifferentTypeCardVertical();
        }
        if (mDividerStrategies == null) {
            mDividerStrategies = new SparseIntArray(0);
        }
        return mDividerStrategies;
    }

    public int dividerInSameTypeCardVertical() {
        return 0;
    }

    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    public SparseIntArray dividerWithNextCardVertical() {
        return null;
    }

    /**
     * Same caching as the different-type variant, applied to dividerWithNextCardVertical.
     */
    final SparseIntArray dividerWithNextCardVerticalInternal() {
        if (mNextDividerStrategies == null) {
            mNextDividerStrategies = dividerWithNextCardVertical();
        }
        if (mNextDividerStrategies == null) {
            mNextDividerStrategies = new SparseIntArray(0);
        }
        return mNextDividerStrategies;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected final BaseListAdapter getAdapter() {
        return mBaseListAdapter;
    }


    protected final Context getContext() {
        return mContext;
    }

    protected Fragment getFragment() {
        return mFragment;
    }

    protected final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @LayoutRes
    protected abstract int layout();

    /**
     * 当View被绑定时
     * 尽量不做太耗时的操作
     *
     * @param data 数据
     * @param position 显示位置
     */
    protected abstract void onBindView(CommonItemInfo data, int position);

    protected abstract void onCreateView(View itemView);

    @Deprecated
    protected void onDestroy() {
    }

    protected void onFirstViewAttachedToWindow() {
    }

    /**
     * Runs onViewAttachedToWindow only when attach was not already the last event.
     */
    final void onAttached() {
        if (mCurrentState != ON_ATTACHED) {
            onViewAttachedToWindow();
            mCurrentState = ON_ATTACHED;
        }
    }

    final void onDetached() {
        if (mCurrentState != ON_DETACHED) {
            onViewDetachedFromWindow();
            mCurrentState = ON_DETACHED;
        }
    }

    protected void onViewAttachedToWindow() {
    }

    protected void onViewDetachedFromWindow() {
    }

    /**
     * Runs onPause only when pause was not the last event; a resume in between lets it run again.
     */
    final void pause() {
        if (mCurrentState != ON_PAUSE) {
            onPause();
            mCurrentState = ON_PAUSE;
        }
    }

    protected void onPause() {
    }

    protected void onViewRecycled() {
    }

    /**
     * 在onBindView之后调用
     * 不保证每次都会调用
     */
    final void resume() {
        // The label is added only when the item view is a ViewGroup that does not already contain
        // it. On the first call mCardTypeTv is null, indexOfChild returns -1, and a red 18dp
        // TextView showing the row's type string is appended.
        if (mCurrentState != ON_RESUME) {
            if (Skeleton.getInstance().isShowCardType()) {
                if (mItemView instanceof ViewGroup && ((ViewGroup) mItemView).indexOfChild(mCardTypeTv) < 0) {
                    mCardTypeTv = new TextView(getActivity());
                    mCardTypeTv.setTextColor(Color.RED);
                    mCardTypeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    mCardTypeTv.setText(mCommonItemInfo.getType());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ViewGroup)mItemView).addView(mCardTypeTv, layoutParams);
                }
            }
            onResume();
            mCurrentState = ON_RESUME;
        }
    }

    protected void onResume() {
    }

    /**
     * Called by the adapter in every onCreateViewHolder, before createView runs.
     */
    void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    //用于扩展上下文
    protected void setContext(Context context) {
        this.mContext = context;
    }

    //保存fragment对象如有需要
    void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    final void stop() {
        if (mCurrentState != ON_STOP) {
            // Drops the debug draw listener before onStop, so a stopped card logs no more timings.
            mItemView.getViewTreeObserver().removeOnDrawListener(mOnDrawListener);
            onStop();
            mCurrentState = ON_STOP;
        }
    }

    protected void onStop() {
    }

    protected abstract int typeId();
}
