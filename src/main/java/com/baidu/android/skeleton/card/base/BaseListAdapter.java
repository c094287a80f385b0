/*
 * RecyclerView adapter that holds a list of CommonItemInfo rows and uses their type ids as view
 * types. For each view type it asks CardCreatorRegistry for a card creator, falling back to
 * EmptyCardCreator, and wraps the creator in a BaseViewHolder that inflates the card; bind,
 * attach, detach and recycle callbacks then go through that holder. Each mutation method changes
 * mData and sends the matching change notification, and most also make the list recompute item
 * decorations, because dividers depend on neighbouring rows. The list reference is set only in
 * onAttachedToRecyclerView, so methods that use it expect the adapter to be attached first.
 */
package com.baidu.android.skeleton.card.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.captain.Captain;
import com.baidu.android.captain.Transformer;
import com.baidu.android.skeleton.card.creator.EmptyCardCreator;
import com.baidu.android.skeleton.container.container.ListContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter
 * 只负责承载数据
 * 行的创建、绑定由各自的BaseCardCreator完成
 */
@Keep
public class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;

    /**
     * Deprecated container, checked first in onViewAttachedToWindow for the fragment whose
     * visibility decides whether cards resume.
     */
    private ListContainer mContainer;

    //如果要是在fragment里或者嵌入fragment里，就不是ListContainer，就需要保存fragment对象
    private Fragment mFragment;

    private LayoutInflater mLayoutInflater;
    /**
     * 存储数据的容器
     */
    private List<CommonItemInfo> mData = new ArrayList<>();

    /**
     * 当前列表
     */
    private RecyclerView mRecyclerView;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, because onCreateViewHolder casts it; the fragment may be
     * null.
     */
    public BaseListAdapter(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Deprecated
    public final void setContainer(ListContainer container) {
        mContainer = container;
    }

    /**
     * 往队尾插入数据
     *
     * @param entity 数据
     */
    public void append(CommonItemInfo entity) {
        mData.add(entity);
        // After the add, the new row's index is the count minus one, which equals the old size.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 往队尾插入所有数据
     *
     * @param data 数据
     */
    public void appendAll(List<CommonItemInfo> data) {
        int positionStart = mData.size();
        int count = data.size();
        mData.addAll(data);
        // Example: 5 existing rows plus 3 new ones give notifyItemRangeInserted(5, 3); starting
        // from an empty list, or adding nothing, triggers a full refresh instead.
        if (positionStart <= 0 || count <= 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(positionStart, count);
        }
        // Dividers depend on neighbouring cards, so decorations are recomputed. This is done only
        // once onAttachedToRecyclerView has set mRecyclerView.
        if (mRecyclerView != null) {
            mRecyclerView.invalidateItemDecorations();
        }
    }

    public final ListContainer getContainer() {
        return mContainer;
    }

    public List<CommonItemInfo> getData() {
        return mData;
    }

    public final Fragment getFragment() {
        return mFragment;
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so a row's ID shifts when rows are inserted or removed before it.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type id becomes the viewType passed to onCreateViewHolder.
        return mData.get(position).getTypeId();
    }

    /**
     * 往队首插入数据
     *
     * @param entity 数据
     */
    public void insert(CommonItemInfo entity) {
        insert(0, entity);
    }

    /**
     * 往队首插入所有的数据
     *
     * @param data 数据
     */
    public void insertAll(List<CommonItemInfo> data) {
        insertAll(0, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mContext, mData.get(position), position, mRecyclerView, this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type ids below zero get a DynamicItemCreator; for other ids the first registered
        // provider that returns a creator wins.
        BaseCardCreator cardCreator = CardCreatorRegistry.getInstance().findCreator(viewType);
        if (cardCreator == null) {
            cardCreator = new EmptyCardCreator();
        }
        // The application context is set only when the creator has no context, so a context set
        // earlier through setContext is kept.
        if (cardCreator.getContext() == null) {
            cardCreator.setContext(mContext.getApplicationContext());
        }
        cardCreator.setActivity((Activity) mContext);
        cardCreator.setFragment(mFragment);
        // Building the holder inflates the card layout at once, using the creator's context.
        return new BaseViewHolder(cardCreator.getContext(), mLayoutInflater, cardCreator, parent, mRecyclerView, this);
    }

    /**
     * Detaches the card before calling the creator's deprecated onDestroy hook.
     */
    public void onDestroy(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.detach();
            baseViewHolder.destroy();
        }
    }

    public final void onRecyclerViewOnPause(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).pause();
        }
    }

    public final void onRecyclerViewOnResume(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).resume();
        }
    }

    public final void onRecyclerViewOnStop(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).stop();
        }
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // Attach runs before resume, so onFirstViewAttachedToWindow and onViewAttachedToWindow
        // come before onResume.
        holder.attach(mContext, mRecyclerView, this);
        // 只有所在Fragment对用户可见时才resume
        if (getContainer() != null && getContainer().getFragment() != null) {
            if (getContainer().getFragment().getUserVisibleHint()) {
                holder.resume();
            }
        } else {
            if (getFragment() != null) {
                if (getFragment().getUserVisibleHint()) {
                    holder.resume();
                }
            } else {
                holder.resume();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // The order matters for cards: onPause, then onStop, which also drops the debug draw
        // listener, then onViewDetachedFromWindow; each step is skipped when it was already the
        // last event.
        holder.pause();
        holder.stop();
        holder.detach();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        holder.recycle();
    }

    /**
     * 删除指定位置的Item
     *
     * @param position 被删除的行的位置
     */
    public void remove(int position) {
        // Decorations are recomputed because the neighbours of the removed row may need different
        // dividers.
        mData.remove(position);
        notifyItemRemoved(position);
        mRecyclerView.invalidateItemDecorations();
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches by identity of the BaseItemData, not by equals, and removes only the first match.
     */
    public void remove(Object data) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItemData() == data) {
                remove(i);
                break;
            }
        }
        mRecyclerView.invalidateItemDecorations();
    }

    /**
     * 替换所有的数据
     *
     * @param data 新的数据列表
     */
    public void replaceAll(List<CommonItemInfo> data) {
        // The entries are copied into the existing list, so later changes to the argument list are
        // not seen.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 将当前数据和新传进来的数据通过Diff算法对比, 只更新不同的数据行
     * <p>
     * 要对比的数据必须为不同类型的Item
     *
     * @param data 新的数据列表
     */
    public void replaceDiff(final List<CommonItemInfo> data) {
        // The old rows are copied, so the diff compares against a snapshot even if mData changes
        // before the calculation runs.
        final DiffCallback diffCallback = new DiffCallback(new ArrayList<>(mData), data);
        Captain.getInstance()
                .newMissionFromFunction(new Transformer<Void, DiffUtil.DiffResult>() {
                    @Override
                    public DiffUtil.DiffResult transform(Void ignore) {
                        // The second argument turns on move detection.
                        return DiffUtil.calculateDiff(diffCallback, true);
                    }
                })
                .then(new Transformer<DiffUtil.DiffResult, Void>() {
                    @Override
                    public Void transform(DiffUtil.DiffResult result) {
                        // mData becomes the caller's list itself, so later changes to that list
                        // change the adapter's data directly. It is assigned right before
                        // dispatch, so the notified positions match the new contents.
                        mData = data;
                        result.dispatchUpdatesTo(BaseListAdapter.this);
                        return null;
                    }
                })
                .execute();
    }


    /**
     * Two rows count as the same item when their type ids match, and as having the same contents
     * when they hold the same BaseItemData object. Rows that share a type id therefore cannot be
     * told apart, which matches replaceDiff's requirement of distinct types.
     */
    public class DiffCallback extends DiffUtil.Callback {

        private final List<CommonItemInfo> oldList;
        private final List<CommonItemInfo> newList;

        public DiffCallback(List<CommonItemInfo> oldList, List<CommonItemInfo> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // The bounds checks return false for out-of-range positions instead of throwing.
            return oldItemPosition < oldList.size()
                    && newItemPosition < newList.size()
                    && oldList.get(oldItemPosition).getItemData() == newList.get(newItemPosition).getItemData();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItemPosition < oldList.size()
                    && newItemPosition < newList.size()
                    && oldList.get(oldItemPosition).getTypeId() == newList.get(newItemPosition).getTypeId();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so changed rows are rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }
    }

    /**
     * 往指定的位置插入数据
     *
     * @param position 插入的行位置
     * @param entity   数据
     */
    public void insert(int position, CommonItemInfo entity) {
        mData.add(position, entity);
        notifyItemInserted(position);
        mRecyclerView.invalidateItemDecorations();
    }

    /**
     * 往指定的位置插入所有的数据
     *
     * @param position 插入的行位置
     * @param data     数据
     */
    public void insertAll(int position, List<CommonItemInfo> data) {
        // Unlike insert(int, List), this refreshes the whole list instead of notifying a range.
        mData.addAll(position, data);
        notifyDataSetChanged();
        mRecyclerView.invalidateItemDecorations();
    }

    /**
     * 往指定的位置插入多条数据
     *
     * @param position 插入的行位置
     * @param data     数据
     */
    public void insert(int position, List<CommonItemInfo> data) {
        mData.addAll(position, data);
        // Example: inserting 2 rows at position 3 notifies rows 3 and 4 as new.
        notifyItemRangeInserted(position, data.size());
        mRecyclerView.invalidateItemDecorations();
    }
}
