/*
 * Builds a ConstraintLayout whose child components are kept in an ordered list, filled through
 * addChild. setupView creates one view per child and adds it to the layout in list order. Binding
 * and every lifecycle call first run the base-class handler for the layout itself. Each is then
 * forwarded to the children, pairing each child with a view by matching the child's id against the
 * string tag stored under ComponentIds.component_tag on the layout's direct children. A child
 * whose id matches no tagged view is skipped silently, so children must be added before setupView
 * runs.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import dynamic.layout.engine.core.ComponentIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstraintLayoutComponent extends Component<ConstraintLayout> {
    /**
     * Child components in layout order; the same order is used when adding views and when
     * forwarding calls.
     */
    protected List<Component> children = new ArrayList<>();

    /**
     * Maps tag string to child view; untagged or empty-tagged views are left out, a tag must be a
     * String or the cast throws, and if two views share a tag the later index wins.
     */
    private Map<String, View> getMapping(ConstraintLayout constraintLayout) {
        Map<String, View> map = new HashMap<>(constraintLayout.getChildCount());
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View view = constraintLayout.getChildAt(i);
            String id = (String) view.getTag(ComponentIds.component_tag);
            if (!TextUtils.isEmpty(id)) {
                map.put(id, view);
            }
        }
        return map;
    }

    public void addChild(Component component) {
        children.add(component);
    }

    @Override
    public String getName() {
        return "ConstraintLayout";
    }

    @NonNull
    @Override
    protected ConstraintLayout onCreateView(@NonNull Context context) {
        return new ConstraintLayout(context);
    }

    @Override
    protected void onBindView(Context context, ConstraintLayout view, Bundle data) {
        super.onBindView(context, view, data);
        // The map is rebuilt on every call, so it reflects the layout's current children rather
        // than a cached snapshot.
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            // The containsKey check means a child whose view was never added, or was added without
            // a matching tag, receives no call.
            if (childViews.containsKey(id)) {
                child.bindView(context, childViews.get(id), data);
            }
        }
    }

    @Override
    protected void setupView(Context context, ConstraintLayout view) {
        // Child views are created only here, so components added after setup get no view and are
        // skipped by later forwarding.
        super.setupView(context, view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            view.addView(child.createView(context), child.generateLayoutParams());
        }
    }

    @Override
    public void onAttach(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        // The layout's own handler runs before the children in this and every lifecycle method
        // below, including teardown ones such as onDestroy and onStop.
        super.onAttach(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onAttach(context, childViews.get(id), data);
            }
        }
    }

    @Override
    public void onCreate(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        super.onCreate(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onCreate(context, childViews.get(id), data);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        // Teardown order is parent first, then children in list order, not reversed.
        super.onDestroy(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onDestroy(context, childViews.get(id), data);
            }
        }
    }

    @Override
    public void onDetach(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        super.onDetach(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onDetach(context, childViews.get(id), data);
            }
        }
    }

    @Override
    public void onPause(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        super.onPause(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onPause(context, childViews.get(id), data);
            }
        }
    }

    @Override
    public void onResume(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        super.onResume(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onResume(context, childViews.get(id), data);
            }
        }
    }

    @Override
    public void onStart(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        super.onStart(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onStart(context, childViews.get(id), data);
            }
        }
    }

    @Override
    public void onStop(@NonNull Context context, @NonNull ConstraintLayout view, Bundle data) {
        super.onStop(context, view, data);
        Map<String, View> childViews = getMapping(view);
        for (int i = 0; i < children.size(); i++) {
            Component child = children.get(i);
            String id = child.getId();
            if (childViews.containsKey(id)) {
                child.onStop(context, childViews.get(id), data);
            }
        }
    }
}
