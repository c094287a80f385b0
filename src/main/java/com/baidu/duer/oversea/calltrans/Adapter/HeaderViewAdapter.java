/*
 * Wraps another RecyclerView adapter and shows extra header views before its items and footer
 * views after them, so positions run headers, then wrapped items, then footers. Each added view
 * gets a random view type that no current position uses. getItemViewType reports that type for its
 * slot, and onCreateViewHolder looks it up again to hand the stored view to a plain holder. Every
 * other position is shifted down by the header count and passed to the wrapped adapter for its
 * type, holder creation and binding.
 */
package com.baidu.duer.oversea.calltrans.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers in display order; a header's index in this list equals its adapter position.
     */
    private final List<HeaderItem> headerItems = new ArrayList<>();

    /**
     * Footers in display order; index 0 sits right after the last wrapped item.
     */
    private final List<HeaderItem> footerItems = new ArrayList<>();

    private RecyclerView.Adapter wrappedAdapter;

    /**
     * The anonymous observer overrides none of the callbacks; the constructor registers it on the
     * wrapped adapter.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {};

    /**
     * A null adapter is accepted: counts then treat it as empty, and only headers and footers are
     * shown.
     */
    public HeaderViewAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    /**
     * Appends the footer and refreshes the whole list, since the new entry changes the item count.
     */
    private void addFooterItem(View view, int viewType) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.view = view;
        headerItem.viewType = viewType;
        footerItems.add(headerItem);
        notifyDataSetChanged();
    }

    private void addHeaderItem(View view, int viewType) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.view = view;
        headerItem.viewType = viewType;
        headerItems.add(headerItem);
        notifyDataSetChanged();
    }

    /**
     * Headers are searched before footers and the first match wins; null means the type belongs to
     * the wrapped adapter.
     */
    private View findViewForType(int viewType) {
        for (HeaderItem headerItem : this.headerItems) {
            if (headerItem.viewType == viewType) {
                return headerItem.view;
            }
        }

        for (HeaderItem headerItem : this.footerItems) {
            if (headerItem.viewType == viewType) {
                return headerItem.view;
            }
        }

        return null;
    }

    /**
     * (int)(Math.random() * Integer.MAX_VALUE) lies in 0..MAX_VALUE-1, so adding 1 gives
     * 1..MAX_VALUE without overflow. The loop retries until no current position, wrapped items
     * included, reports that type. The check covers only the types present at the time of the
     * call.
     */
    private int generateViewType() {
        int itemCount = getItemCount();
        boolean foundUniqueType = false;
        int randomValue = 0;
        while (!foundUniqueType) {
            boolean typeConflict = false;
            randomValue = ((int) (Math.random() * Integer.MAX_VALUE)) + 1;
            for (int i = 0; i < itemCount; i++) {
                if (randomValue == getItemViewType(i)) {
                    typeConflict = true;
                    break;
                }
            }
            if (!typeConflict) {
                foundUniqueType = true;
            }
        }

        return randomValue;
    }

    public void addFooterView(View view) {
        addFooterItem(view, generateViewType());
    }

    public void addHeaderView(View view) {
        addHeaderItem(view, generateViewType());
    }

    @Override
    public int getItemCount() {
        return headerItems.size() + footerItems.size() + (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerItems.get(position).viewType;
        }

        if (isFooterPosition(position)) {
            // Subtracts the headers and wrapped items: with 2 headers, 5 items and 1 footer there
            // are 8 positions, and position 7 maps to 7 - 2 - 5 = 0, the first footer.
            return footerItems.get(position - headerItems.size() - (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount())).viewType;
        }

        int adjPosition = position - getHeaderCount();
        // With a null wrapped adapter the range between headers and footers is empty, so this line
        // runs only when an adapter is set.
        return wrappedAdapter.getItemViewType(adjPosition);
    }

    public int getFooterCount() {
        return footerItems.size();
    }

    public int getHeaderCount() {
        return headerItems.size();
    }

    public boolean isFooterPosition(int position) {
        // Counts slots back from the end: with 8 positions and 1 footer, only position 7 qualifies
        // (8 - 7 = 1). With no footers, only positions at or past the end qualify.
        return getItemCount() - position <= getFooterCount();
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // 当前的部位上的内容是Header或者Footer，不处理。
        } else {
            // ItemCount为总数，wrappedAdapter.getItemCount()为实际列表数(移除了Header数、Footer数)，这时候需要调整偏移量，这时候的子项是wrappedAdapter的。
            int adjPosition = position - getHeaderCount();
            wrappedAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerFooterView = findViewForType(viewType);
        if (headerFooterView != null) {
            // The holder wraps the stored view itself, so nothing is inflated for headers or
            // footers.
            return new HeaderViewHolder(headerFooterView);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Pairs a header or footer view with the view type assigned to it when it was added.
     */
    private class HeaderItem {
        View view;

        int viewType;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View view) {
            super(view);
        }
    }
}
