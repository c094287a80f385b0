package dynamic.layout.engine.core;

public final class ComponentIds {
    /**
     * View tag key under which a component's view carries the component id.
     */
    public static final int component_tag = 2131296569;
}
