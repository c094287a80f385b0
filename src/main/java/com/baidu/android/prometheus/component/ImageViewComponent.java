/*
 * Shows an image whose source and scale type are read from the component JSON. The actual loading
 * is delegated to the display method registered under "image" in ComponentRegistry, which receives
 * the source through a Bundle. The scale type is applied once at setup, and the source is passed
 * on every bind.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import dynamic.layout.engine.core.ComponentRegistry;
import dynamic.layout.engine.core.display.ImageDisplayMethod;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ImageViewComponent extends Component<ImageView> {

    private String mSrc;

    private String mScaleType;

    private ImageDisplayMethod mDisplayMethod;

    @Override
    protected void initFromJson(Context context, JSONObject component) {
        super.initFromJson(context, component);
        // The display method is fetched here, so initFromJson must run before onBindView uses it.
        mDisplayMethod = ComponentRegistry.getInstance().getDisplayMethod("image");
    }

    @Override
    protected boolean parseAttributes(Context context, JSONObject json,
        Map<String, Integer> propertyToIndex) {
        mSrc = json.optString("src");
        // Scale type defaults to FIT_XY and is upper-cased to match enum names, e.g. "center_crop"
        // becomes "CENTER_CROP".
        mScaleType = json.optString("scale_type", ImageView.ScaleType.FIT_XY.name()).toUpperCase(Locale.ROOT);
        return super.parseAttributes(context, json, propertyToIndex);
    }

    @Override
    public String getName() {
        return "ImageView";
    }

    @NonNull
    @Override
    protected ImageView onCreateView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    protected void onBindView(Context context, ImageView view, Bundle data) {
        super.onBindView(context, view, data);
        if (data == null) {
            // A null Bundle is replaced so the source can still be passed; a non-null Bundle from
            // the caller is modified in place, its "src" entry overwritten.
            data = new Bundle();
        }
        data.putString("src", mSrc);
        mDisplayMethod.display(context, view, data);
    }

    @Override
    protected void setupView(Context context, ImageView view) {
        super.setupView(context, view);
        try {
            // An unknown name makes valueOf throw; the exception is swallowed and the ImageView
            // keeps its default scale type.
            view.setScaleType(ImageView.ScaleType.valueOf(mScaleType));
        } catch (Throwable ex) {
        }
    }
}
