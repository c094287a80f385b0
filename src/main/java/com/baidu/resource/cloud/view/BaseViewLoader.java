package com.baidu.resource.cloud.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.resource.cloud.CloudResource;
import com.baidu.resource.cloud.ResourceLoader;

/**
 * Shows a cloud resource in one view. {@link #apply} binds the resource to the view; subclasses
 * hear when the view leaves or enters the window (to stop or resume playback).
 */
public abstract class BaseViewLoader<V extends View> implements ResourceLoader, View.OnAttachStateChangeListener {
    protected final V view;

    public BaseViewLoader(@NonNull V target) {
        this.view = target;
        target.addOnAttachStateChangeListener(this);
    }

    public abstract void bindResource(V target, CloudResource resource);

    @Override
    public void apply(Context context, CloudResource resource) {
        bindResource(view, resource);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View v) {
    }
}
