/*
 * Base adapter for a list laid out as one header row, then the renderer items, then one footer
 * row, so adapter position p maps to item p-1. Each item is a renderer that reports its own view
 * type, creates the holder for that type and binds itself. Header and footer use the reserved
 * types 100 and 101, with views from the subclass's createHeaderView and createFooterView. addItem
 * and updateItem notify the RecyclerView and then pass the item to onItemChanged, with finalResult
 * true on add and false on update.
 */
package com.baidu.duer.superapp.trans.display;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer;
import com.baidu.duer.superapp.trans.data.TransData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseRecyclerAdapter<E extends TransItemRenderer> extends RecyclerView.Adapter<TransViewHolder> {
    private static final String TAG = DeviceTransManager.tagFor("BaseRecyclerAdapter");
    protected List<E> items = new ArrayList<>();
    protected DataListener listener;
    /**
     * Caches, per view type, the first renderer that created a holder for it; that renderer then
     * creates the holders for every later row of that type. clearItems empties it.
     */
    private HashMap itemByViewType = new HashMap();

    private void dispatchChange(E item, boolean finalResult) {
        onItemChanged(item, finalResult);
    }

    public void addItem(E item) {
        items.add(item);
        // For n items this inserts adapter position n, the new row, and refreshes n-1, the old
        // last row. For example, with 3 items it inserts position 3 and refreshes position 2. The
        // first item is reported as an insert at position 1, after the header.
        if (items.size() >= 2) {
            notifyItemInserted(getItemCount() - 1 - getFooterCount());
            notifyItemChanged(getItemCount() - 2 - getFooterCount());
        } else {
            notifyItemInserted(0 + getHeaderCount());
        }

        dispatchChange(item, true);
    }

    public void clearItems() {
        items.clear();
        itemByViewType.clear();
        notifyDataSetChanged();
    }

    /**
     * Clamps to the item range: with 2 items, position 3 gives 2, which is clamped to 1, and
     * position 0 gives -1, which is clamped to 0. With no items the result is -1.
     */
    public int toDataPosition(final int position) {
        int p = position - getHeaderCount();
        if (p < 0) {
            p = 0;
        }

        if (p >= items.size()) {
            p = items.size() - 1;
        }
        return p;
    }

    public List<E> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(final int position) {
        // Position 0 is the header. While the footer count is 1, the footer sits at items.size() +
        // 1, for example position 3 with 2 items.
        if (position == 0) {
            return 100;
        }

        if (position == items.size() + getFooterCount()) {
            return 101;
        }

        return items.get(toDataPosition(position)).getViewType();
    }

    public int getFooterCount() {
        return 1;
    }

    public int getHeaderCount() {
        return 1;
    }

    /**
     * True for positions 1 through items.size(), the rows that hold items. The header, the footer
     * and RecyclerView.NO_POSITION (-1) give false.
     */
    public boolean isDataPosition(final int position) {
        if (position > 0 && position < items.size() + 1) {
            return true;
        }

        return false;
    }

    @Override
    public void onBindViewHolder(final TransViewHolder holder, final int position) {
        if (getItemViewType(position) == 100 || getItemViewType(position) == 101) {
            return;
        }

        if (!isDataPosition(position)) {
            return;
        }

        items.get(toDataPosition(position)).bindViewHolder(holder, toDataPosition(position), items);
    }

    @Override
    public TransViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 100) {
            return new TransViewHolder(createHeaderView(parent));
        }
        if (viewType == 101) {
            return new TransViewHolder(createFooterView(parent));
        }

        TransItemRenderer renderer = (TransItemRenderer) itemByViewType.get(viewType);
        if (renderer != null) {
            return renderer.createViewHolder(parent, viewType);
        }

        for (int i = 0; i < items.size(); i++) {
            if (viewType == items.get(i).getViewType()) {
                TransViewHolder vh = items.get(i).createViewHolder(parent, viewType);
                itemByViewType.put(viewType, items.get(i));
                return vh;
            }
        }

        // Reached when no current item reports the requested type.
        throw new RuntimeException("wrong viewType");
    }


    @Override
    public void onViewDetachedFromWindow(final TransViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int adapterPosition = holder.getAdapterPosition();
        if (!isDataPosition(adapterPosition)) {
            return;
        }

        // Calls release on the renderer bound at that row once its view leaves the window. Header,
        // footer and rows without a position are skipped.
        items.get(toDataPosition(adapterPosition)).release();
    }

    public void setListener(final DataListener listener) {
        this.listener = listener;
    }


    /**
     * 整条数据被改变，重新绘制整个item
     */
    public void updateItem(final E item) {
        // indexOf matches by equals. Items not in the list are ignored, and the index is shifted
        // past the header.
        final int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position + getHeaderCount());
            dispatchChange(item, false);
        }
    }


    protected abstract void onItemChanged(final E item, final boolean finalResult);

    protected abstract View createHeaderView(final ViewGroup parent);

    protected abstract View createFooterView(final ViewGroup parent);


    public interface DataListener {
        void onDataChanged(final TransData data, final boolean finalResult);
    }

}
