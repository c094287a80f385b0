package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Outer list that holds an {@link InnerRecyclerView}. The inner list registers itself when it is
 * touched; once the outer list cannot scroll further down, the rest of a downward fling goes to
 * that inner list.
 */
public class OutRecyclerView extends RecyclerView {
    private InnerRecyclerView currentChild;

    public OutRecyclerView(@NonNull Context context) {
        super(context);
    }

    public OutRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCurrentChildRecyclerView(InnerRecyclerView child) {
        currentChild = child;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (velocityY > 0 && !canScrollVertically(1) && currentChild != null) {
            return currentChild.fling(velocityX, velocityY);
        }
        return super.fling(velocityX, velocityY);
    }
}
