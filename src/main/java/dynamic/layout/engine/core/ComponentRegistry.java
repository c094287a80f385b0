/*
 * Singleton registry that maps layout "type" names to component classes and display names to image
 * display methods. The constructor registers four component types and one "image" method, which
 * uses Glide to load the Bundle's "src" string into the view. register can add types or replace
 * existing ones later. getContext returns null until init has been called with a Context.
 */
package dynamic.layout.engine.core;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;
import com.baidu.android.prometheus.component.ImageViewComponent;
import com.baidu.android.prometheus.component.TextViewComponent;
import com.baidu.android.prometheus.component.ViewComponent;
import com.bumptech.glide.Glide;

import dynamic.layout.engine.core.display.ImageDisplayMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Component classes by the "type" name a layout JSON uses, and the display methods components use.
 */
public class ComponentRegistry {

    private static final ComponentRegistry sInstance = new ComponentRegistry();

    private final Map<String, Class<? extends Component>> mComponents = new HashMap<>();

    private final Map<String, ImageDisplayMethod> mDisplayMethods = new HashMap<>();

    private Context mContext;

    private ComponentRegistry() {
        // register returns this so the built-in types can be chained; a later register under the
        // same name replaces the class stored for it.
        register("ConstraintLayout", ConstraintLayoutComponent.class)
                .register("TextView", TextViewComponent.class)
                .register("ImageView", ImageViewComponent.class)
                .register("View", ViewComponent.class);
        mDisplayMethods.put("image", new ImageDisplayMethod() {
            @Override
            public void display(Context context, ImageView view, Bundle data) {
                Glide.with(context).load(data.getString("src")).into(view);
            }
        });
    }

    public static ComponentRegistry getInstance() {
        return sInstance;
    }

    public ComponentRegistry init(Context context) {
        // Stores the application context rather than the one passed in, so a passed Activity is
        // not held by the static singleton.
        mContext = context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public ComponentRegistry register(String type, Class<? extends Component> componentClass) {
        mComponents.put(type, componentClass);
        return this;
    }

    public Class<? extends Component> getComponent(String type) {
        return mComponents.get(type);
    }

    public ImageDisplayMethod getDisplayMethod(String name) {
        return mDisplayMethods.get(name);
    }
}
