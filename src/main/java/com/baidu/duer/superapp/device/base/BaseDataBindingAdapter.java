/*
 * Base RecyclerView adapter that inflates each row through data binding, passes the binding and
 * the item to the subclass's bindItem, and reports row taps to optional click and long-click
 * listeners. Subclasses give the layout for each view type through getLayoutId. ListAdapter diffs
 * the rows using equals, both for whether two items are the same and for whether their contents
 * match. The context field must be set before the first row is created, because inflation reads
 * it.
 */
package com.baidu.duer.superapp.device.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的adapter基类
 *
 * @param <M> recyclerView的item model类
 * @param <B> binding class
 */
public abstract class BaseDataBindingAdapter<M, B extends ViewDataBinding> extends ListAdapter<M, RecyclerView.ViewHolder> {
    protected OnItemClickListener<M> clickListener;
    protected OnItemLongClickListener<M> longClickListener;
    protected Context context;

    protected BaseDataBindingAdapter() {
        super(defaultItemCallback());
    }

    /**
     * Both checks use equals. So DiffUtil treats an item whose equals result changes as a removal
     * plus an insertion, not an in-place change, and an item that stays equal is never rebound.
     */
    private static <T> DiffUtil.ItemCallback<T> defaultItemCallback() {
        return new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.equals(newItem);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(viewType), parent, false);
        // Listeners are set once for each created holder. The position is looked up at tap time,
        // not captured here, because the holder is recycled for other items.
        final BaseBindingViewHolder holder = new BaseBindingViewHolder(binding.getRoot());
        holder.itemView.setOnClickListener((View v) -> onItemClick(holder, v));
        holder.itemView.setOnLongClickListener((View v) -> onItemLongClick(holder, v));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        B binding = DataBindingUtil.getBinding(holder.itemView);
        bindItem(binding, getItem(position), holder);
        // DataBindingUtil.getBinding returns null for a view that data binding did not inflate,
        // and bindItem is still called in that case. executePendingBindings applies the values now
        // rather than on the next frame, so a recycled row does not briefly show the old item.
        if (binding != null) {
            binding.executePendingBindings();
        }
    }

    protected abstract void bindItem(B binding, M item, RecyclerView.ViewHolder holder);

    @LayoutRes
    protected abstract int getLayoutId(int viewType);

    private void onItemClick(BaseBindingViewHolder holder, View v) {
        if (this.clickListener != null) {
            int position = holder.getAdapterPosition();
            // NO_POSITION appears while the row is being removed, or after the data has changed
            // but layout has not caught up, and the tap is dropped then. The "which" argument is
            // the row root's id, so every row built from the same layout reports the same value.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            this.clickListener.onItemClick(holder.itemView.getId(), getItem(position), position);
        }
    }

    private boolean onItemLongClick(BaseBindingViewHolder holder, View v) {
        if (this.longClickListener != null) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                // Whenever a long-click listener exists, the press is reported as consumed, even
                // when the position is stale. With no listener, false is returned so the view does
                // not consume the press.
                return true;
            }
            this.longClickListener.onItemLongClick(holder.itemView.getId(), getItem(position), position);
            return true;
        }
        return false;
    }

    public static class BaseBindingViewHolder extends RecyclerView.ViewHolder {
        BaseBindingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<M> {
        void onItemClick(int which, M data, int position);
    }

    public interface OnItemLongClickListener<M> {
        void onItemLongClick(int which, M data, int position);
    }

    @Override
    public void submitList(@Nullable List<M> list) {
        // Once the framework commits the list, the callback submits it a second time as a new
        // ArrayList copy, or as an empty list for null. The adapter then holds a list that later
        // edits by the caller cannot reach.
        super.submitList(list, () -> submitListSafely(list));
    }

    private void submitListSafely(List<M> list) {
        super.submitList(list == null ? new ArrayList<>() : new ArrayList<>(list));
    }
}
