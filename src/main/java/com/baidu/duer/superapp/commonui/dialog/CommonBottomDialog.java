/*
 * Bottom sheet that lists the entries of items in a RecyclerView, followed by a fixed cancel row.
 * The constructor makes the list the dialog's content. show() refreshes the adapter from items,
 * then lets BottomDialog apply its bottom styling and display the dialog. Tapping a row dismisses
 * the dialog first, then reports either the row index or a cancel to the listener, if one is set.
 */
package com.baidu.duer.superapp.commonui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.commonui.CommonLayouts;
import com.baidu.duer.superapp.commonui.IdResources;
import com.baidu.duer.superapp.commonui.StringResources;
import com.baidu.duer.superapp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomDialog extends BottomDialog {

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Rows 0 to size-1 map to these entries, and one extra last row is the cancel row.
     */
    private List<DialogItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public CommonBottomDialog(@NonNull Context context) {
        super(context);
        setupRecyclerView();
    }

    private void setupRecyclerView(){
        recyclerView =new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.parseColor("#EBEBEB"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        adapter =new ItemAdapter();
        recyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // A vertical, non-reversed list whose height wraps its rows, so the sheet grows with the
        // number of entries.
        setContentView(recyclerView,params);
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder>{


        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The last position is always the cancel row; for example, with 2 items, positions 0
            // and 1 are items and 2 is cancel. It gets a 6dp top gap that sets it apart from the
            // items.
            if (position == getItemCount() - 1){
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin =
                        ScreenUtils.dp2px(getContext().getApplicationContext(), 6);

                holder.titleView.setText(StringResources.common_ui_cancel);
                holder.descView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null){
                            listener.onCancel();
                        }
                    }
                });
            }else {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).topMargin =
                        ScreenUtils.dp2px(getContext().getApplicationContext(), 0);

                // The top margin is reset to 0 here because a recycled holder may still carry the
                // cancel row's 6dp gap.
                holder.titleView.setText(items.get(position).title);
                // A null or empty subtitle hides the description line; otherwise it is shown
                // again, undoing a GONE left by a recycled holder.
                if (TextUtils.isEmpty(items.get(position).subtitle)){
                    holder.descView.setVisibility(View.GONE);
                }else {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(items.get(position).subtitle);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null){
                            // getAdapterPosition gives the row's position at click time, which
                            // equals the entry's index in items.
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(CommonLayouts.common_bottom_dialog_item,parent,false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // One more than the entry count for the cancel row, so an empty list still shows the
            // cancel row alone.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default single type, so every row, cancel included, uses the same item
            // layout.
            return super.getItemViewType(position);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView,descView;

        ItemViewHolder(View view){
            super(view);
            titleView = view.findViewById(IdResources.tv_title);
            descView = view.findViewById(IdResources.tv_desc);
        }
    }

    @Override
    public void show() {
        // Rebinding here makes the rows match the contents of items at the moment the dialog is
        // shown.
        adapter.notifyDataSetChanged();
        super.show();
    }

    /**
     * title fills the row's main text; subtitle is optional and hidden when null or empty.
     */
    public static class DialogItem{
        public String title;
        public String subtitle;
    }

    /**
     * onItemClick receives an index into items and onCancel fires for the cancel row; both run
     * after dismiss().
     */
    public interface ItemClickListener{
        void onItemClick(int index);
        void onCancel();
    }
}
