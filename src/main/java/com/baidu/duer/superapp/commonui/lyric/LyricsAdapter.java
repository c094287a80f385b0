/*
 * Feeds LyricBean lines to a ListView, one row per line. A selected line shows in opaque white and
 * any other line in the common_white_40 color resource. setLyrics swaps in the whole list and asks
 * the list to redraw. Rows are recycled through a ViewHolder stored as the row's tag.
 */
package com.baidu.duer.superapp.commonui.lyric;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.ColorResources;
import com.baidu.duer.superapp.commonui.CommonLayouts;
import com.baidu.duer.superapp.commonui.IdResources;

import java.util.ArrayList;
import java.util.List;

/**
 * list adapter
 */
public class LyricsAdapter extends BaseAdapter {
    /**
     * Starts empty so counts are zero before setLyrics; a null set later is treated as empty by
     * getCount and getItem.
     */
    private List<LyricBean> lyrics = new ArrayList<>();
    private Context context;

    public LyricsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the lines shown and redraws the list.
     */
    public void setLyrics(List<LyricBean> lyrics) {
        // The caller's list is kept by reference, so later edits to it show whenever rows are
        // drawn again.
        this.lyrics = lyrics;
        notifyDataSetChanged();
    }

    /**
     * Picks the single-line row layout; it is read only when a row is first inflated, so a
     * recycled row keeps the layout it was made with.
     */
    private boolean singleLine = false;

    @Override
    public int getCount() {
        if (lyrics != null) {
            return lyrics.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (lyrics != null && position < lyrics.size()) {
            return lyrics.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            if (singleLine) {
                // Inflating with a null parent means the root's XML layout parameters are not
                // resolved against the list.
                convertView = LayoutInflater.from(context).inflate(CommonLayouts.common_lyrics_list_single_item, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(CommonLayouts.common_lyrics_list_item, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.textView = convertView.findViewById(IdResources.text);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, which saves another findViewById.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the current list leaves the recycled row showing whatever it
        // showed before.
        if (position < lyrics.size()) {
            LyricBean bean = lyrics.get(position);

            viewHolder.textView.setText(bean.text);
            if (bean.isSelected) {
                viewHolder.textView.setTextColor(0xFFFFFFFF);
            } else {
                viewHolder.textView.setTextColor(context.getResources().getColor(ColorResources.common_white_40));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView textView;
    }
}
