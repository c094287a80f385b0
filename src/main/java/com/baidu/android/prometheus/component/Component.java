/*
 * Base of dynamic-layout elements. init stores the context and parses id, width and height from
 * JSON. createView builds the view through the subclass, tags it with the id and calls setupView.
 * generateLayoutParams turns the parsed size into pixels. bindView and the lifecycle hooks are
 * empty defaults for subclasses to override.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import dynamic.layout.engine.core.ComponentIds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One element of a dynamic layout. It is built from JSON ("id", "width", "height" in dp, or
 * "match_parent" / "wrap_content"), creates its view, binds data to it and follows its host's
 * lifecycle. The view carries the id under the ComponentIds.component_tag tag.
 */
public abstract class Component<V extends View> {

    private String mId;

    /**
     * Holds the raw JSON value: a Number, a string, or null when the key is missing. size()
     * interprets it.
     */
    private Object mWidth;

    private Object mHeight;

    private boolean mValid;

    private Context mContext;

    public abstract String getName();

    @NonNull
    protected abstract V onCreateView(@NonNull Context context);

    public String getId() {
        return mId;
    }

    /**
     * Reads the component from its JSON; false when it cannot be built from it.
     */
    public final boolean init(Context context, JSONObject json) {
        // The context is kept before parsing because size() needs its display density later.
        mContext = context;
        initFromJson(context, json);
        return mValid;
    }

    protected void initFromJson(Context context, JSONObject component) {
        // Subclasses change what is parsed by overriding parseAttributes. The map passed in starts
        // empty.
        mValid = parseAttributes(context, component, new HashMap<String, Integer>());
    }

    protected boolean parseAttributes(Context context, JSONObject json,
        Map<String, Integer> propertyToIndex) {
        // optString gives an empty id when the key is missing, so the default parsing never fails
        // and always reports valid.
        mId = json.optString("id");
        mWidth = json.opt("width");
        mHeight = json.opt("height");
        return true;
    }

    public V createView(Context context) {
        V view = onCreateView(context);
        view.setTag(ComponentIds.component_tag, mId);
        setupView(context, view);
        return view;
    }

    public ViewGroup.LayoutParams generateLayoutParams() {
        return new ViewGroup.MarginLayoutParams(size(mWidth), size(mHeight));
    }

    private int size(Object value) {
        if ("match_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Width 48 at density 2.0 gives 96 pixels, truncated toward zero. "wrap_content", any
        // other string, or a missing key gives WRAP_CONTENT.
        if (value instanceof Number && mContext != null) {
            return (int) (((Number) value).floatValue() * mContext.getResources().getDisplayMetrics().density);
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void bindView(Context context, View view, Bundle data) {
        // The cast is unchecked, so the view passed in must be one this component created.
        onBindView(context, (V) view, data);
    }

    protected void onBindView(Context context, V view, Bundle data) {
    }

    protected void setupView(Context context, V view) {
    }

    /**
     * Lifecycle hooks, empty by default, each given the context, the view and the host's data.
     */
    public void onAttach(@NonNull Context context, @NonNull V view, Bundle data) {
    }

    public void onCreate(@NonNull Context context, @NonNull V view, Bundle data) {
    }

    public void onStart(@NonNull Context context, @NonNull V view, Bundle data) {
    }

    public void onResume(@NonNull Context context, @NonNull V view, Bundle data) {
    }

    public void onPause(@NonNull Context context, @NonNull V view, Bundle data) {
    }

    public void onStop(@NonNull Context context, @NonNull V view, Bundle data) {
    }

    public void onDetach(@NonNull Context context, @NonNull V view, Bundle data) {
    }

    public void onDestroy(@NonNull Context context, @NonNull V view, Bundle data) {
    }
}
