package com.baidu.duer.trans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.trans.model.SortModel;
import com.baidu.duer.trans.util.LetterComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The language picker's list: a RecyclerView with the A–Z SideBarView on its right edge. Touching a
 * letter shows it in the middle and scrolls to the first language of that group.
 */
public class LanguageRecyclerView extends FrameLayout implements SideBarView.LetterListener {
    private final RecyclerView recycler;
    private SideBarView sideBar;
    private final TextView letterView;
    private List<SortModel> models = new ArrayList<>();

    public LanguageRecyclerView(Context context) {
        this(context, null);
    }

    public LanguageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        recycler = new RecyclerView(context);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        letterView = new TextView(context);
        letterView.setTextSize(30);
        letterView.setGravity(Gravity.CENTER);
        letterView.setVisibility(GONE);
        addView(letterView, new LayoutParams((int) (64 * density), (int) (64 * density), Gravity.CENTER));
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    /** Sorts the models by group letter ("@" first, "#" last) and returns the same list. */
    public List<SortModel> sortList(List<SortModel> list) {
        Collections.sort(list, new LetterComparator());
        return list;
    }

    public void bindList(List<SortModel> list) {
        models = list == null ? new ArrayList<SortModel>() : list;
    }

    /**
     * A single group has no letter index. The bar is made here, once the language list is loaded,
     * because SideBarView reads the group names when it is created.
     */
    public void setGroupSize(int size) {
        if (sideBar == null && size > 1) {
            sideBar = new SideBarView(getContext());
            sideBar.setLetterTouchListener(this);
            int width = (int) (24 * getResources().getDisplayMetrics().density);
            addView(sideBar, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
        }
        if (sideBar != null) {
            sideBar.setVisibility(size > 1 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setLetter(String letter) {
        letterView.setText(letter);
        for (int i = 0; i < models.size(); i++) {
            if (letter.equals(models.get(i).getLetter())) {
                RecyclerView.LayoutManager lm = recycler.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(i, 0);
                }
                return;
            }
        }
    }

    @Override
    public void setLetterVisibility(int visibility) {
        letterView.setVisibility(visibility);
    }
}
