package dynamic.layout.component.parser;

import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import dynamic.layout.engine.core.ComponentRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a component tree from layout JSON: {"type": name, ..., "children": [...]}, each type
 * looked up in ComponentRegistry, whose context is used.
 */
public class LayoutParser {

    private static final LayoutParser sInstance = new LayoutParser();

    public static LayoutParser getInstance() {
        return sInstance;
    }

    /**
     * Returns null when the JSON is null, its root is not a layout, or any component in it fails to
     * parse.
     */
    public ConstraintLayoutComponent parse(JSONObject json) {
        Component component = parseComponent(json);
        return component instanceof ConstraintLayoutComponent ? (ConstraintLayoutComponent) component : null;
    }

    private Component parseComponent(JSONObject json) {
        if (json == null) {
            return null;
        }
        Class<? extends Component> componentClass = ComponentRegistry.getInstance().getComponent(json.optString("type"));
        if (componentClass == null) {
            return null;
        }
        Component component;
        try {
            component = componentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!component.init(ComponentRegistry.getInstance().getContext(), json)) {
            return null;
        }
        JSONArray children = json.optJSONArray("children");
        if (children != null && component instanceof ConstraintLayoutComponent) {
            for (int i = 0; i < children.length(); i++) {
                Component child = parseComponent(children.optJSONObject(i));
                if (child == null) {
                    return null;
                }
                ((ConstraintLayoutComponent) component).addChild(child);
            }
        }
        return component;
    }
}
