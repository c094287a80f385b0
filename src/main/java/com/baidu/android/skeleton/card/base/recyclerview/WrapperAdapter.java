/*
 * Presents an inner adapter with a header row at position 0 and a footer row after its last item,
 * always two more rows than the inner count. Inner change notifications are forwarded with
 * positions shifted by one. Inner view types and holders pass through, and the two container views
 * are handed out as the header and footer rows.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps the list's own adapter between one header row (the refresh header container) and one
 * footer row (the footer container). Wrapped positions are the inner ones plus one.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are sentinel view types. The inner adapter must not return either value, or its rows
     * would be taken for the header or footer.
     */
    static final int HEADER = Integer.MIN_VALUE;
    static final int FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter mAdapter;
    private final LinearLayout mHeaderContainer;
    private final LinearLayout mFooterContainer;

    public WrapperAdapter(RecyclerView.Adapter adapter, LinearLayout headerContainer,
                          LinearLayout footerContainer) {
        mAdapter = adapter;
        mHeaderContainer = headerContainer;
        mFooterContainer = footerContainer;
        // Keeps the wrapper's row positions in step with inner changes. For example, inserting 2
        // inner items at 0 becomes notifyItemRangeInserted(1, 2).
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView reports moves one item at a time, so only the two shifted positions
                // are passed on.
                notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getItemCount() {
        // With 3 inner items the count is 5: header at 0, inner items at 1 to 3, footer at 4. An
        // empty inner adapter still gives both rows.
        return mAdapter.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        // Positions past the inner items, also those past the end, read as the footer.
        if (position > mAdapter.getItemCount()) {
            return FOOTER;
        }
        // Inner view types pass through unchanged, so the inner adapter's own types decide holder
        // creation.
        return mAdapter.getItemViewType(position - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // Every header holder gets the same container. detach first takes it out of any
            // previous parent, since Android refuses to add a view that already has one.
            return new HeaderContainerViewHolder(detach(mHeaderContainer));
        } else if (viewType == FOOTER) {
            return new FooterContainerViewHolder(detach(mFooterContainer));
        }
        // Inner view types create the inner adapter's own holders, which isInner later recognizes.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not bound. An inner holder gets its wrapper position minus
        // one.
        if (isInner(holder)) {
            mAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (isInner(holder)) {
            mAdapter.onBindViewHolder(holder, position - 1, payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarded so the inner adapter sees the RecyclerView it is attached to.
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Window and recycle callbacks reach the inner adapter only for its own holders.
        if (isInner(holder)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (isInner(holder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (isInner(holder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Holders are told apart by their class, not by their view type or position.
     */
    private static boolean isInner(RecyclerView.ViewHolder holder) {
        return !(holder instanceof HeaderContainerViewHolder) && !(holder instanceof FooterContainerViewHolder);
    }

    public static class HeaderContainerViewHolder extends RecyclerView.ViewHolder {
        public HeaderContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterContainerViewHolder extends RecyclerView.ViewHolder {
        public FooterContainerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
