/*
 * A ConstraintLayout component that groups container components, possibly nested. createGroupView
 * first gathers every Container in its subtree and gives each one the full list through
 * setDependency. It then asks each child ContainerComponent or nested group to create its view in
 * child order, and finally builds its own layout through the superclass. Back presses, activity
 * results and saved state are forwarded to children that implement ContainerEventListener, and a
 * back press stops at the first child that consumes it.
 */
package com.baidu.android.skeleton.container.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.prometheus.component.Component;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 映射Skeleton和Container的Component的GroupComponent。
 * 对子容器做递归处理。
 */
public class ContainerGroupComponent extends ConstraintLayoutComponent
        implements ContainerEventListener {

    @Override
    public String getName() {
        return "containergroup";
    }

    public View createView(@NonNull Context context, FragmentActivity activity, Fragment fragment,
            ViewGroup parent, Bundle containerInfoBundle, Bundle savedInstanceState) {
        return createGroupView(context, activity, fragment, parent, containerInfoBundle,
                savedInstanceState);
    }

    /**
     * This only delegates to the superclass; unlike ContainerComponent, a group parses no
     * ContainerInfo and owns no Container of its own.
     */
    @Override
    protected boolean parseAttributes(Context context, JSONObject containerData,
            Map<String, Integer> containerInfo) {
        // step 4 parser view componet 's attributes
        return super.parseAttributes(context, containerData, containerInfo);
    }

    /**
     * 返回所有子view中包含的container，递归处理containergroup
     */
    List<Container> collectContainers() {
        // Walks this.a in order, depth-first, and flattens nested groups. Entries of other types
        // are skipped. A ContainerComponent whose g failed contributes nothing.
        List<Container> containers = new ArrayList<Container>();
        for (int i = 0; i < this.children.size(); i++) {
            Component component = this.children.get(i);
            if (component instanceof ContainerComponent) {
                Container container = ((ContainerComponent) component).getContainer();
                if (container != null) {
                    containers.add(container);
                }
            } else if (component instanceof ContainerGroupComponent) {
                containers.addAll(((ContainerGroupComponent) component).collectContainers());
            }
        }
        return containers;
    }

    /**
     * 把container的依赖关系建立好
     */
    private void setDependence(List<Container> containers) {
        // Every container receives the same list object, and that list includes the container
        // itself.
        if (containers != null) {
            for (int i = 0; i < containers.size(); i++) {
                containers.get(i).setDependency(containers);
            }
        }
    }

    public ConstraintLayout createGroupView(@NonNull Context context, FragmentActivity activity,
            Fragment fragment, ViewGroup parent, Bundle containerInfoBundle,
            Bundle savedInstanceState) {
        // Dependencies are wired before any child creates its view, so a container can already
        // hold references to the others during its own onCreateView. A nested group repeats this
        // step when it is reached below. Its containers therefore get setDependency twice: first
        // with the outer group's full list, then with only their own group's list.
        setDependence(collectContainers());
        for (int i = 0; i < this.children.size(); i++) {
            Component component = this.children.get(i);
            // Each child receives the same parent, bundle and saved state that this group
            // received; other kinds of child component are skipped by this loop.
            if (component instanceof ContainerComponent) {
                ((ContainerComponent) component).createView(context, activity, fragment, parent,
                        containerInfoBundle, savedInstanceState);
            } else if (component instanceof ContainerGroupComponent) {
                ((ContainerGroupComponent) component).createGroupView(context, activity, fragment,
                        parent, containerInfoBundle, savedInstanceState);
            }
        }
        return super.createView(context);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        for (int i = 0; i < this.children.size(); i++) {
            // Both ContainerComponent and ContainerGroupComponent implement the listener, so
            // nested groups pass the event further down, while other children are skipped.
            if (!(this.children.get(i) instanceof ContainerEventListener)) {
                continue;
            }
            ContainerEventListener listener = (ContainerEventListener) this.children.get(i);
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        for (int i = 0; i < this.children.size(); i++) {
            if (!(this.children.get(i) instanceof ContainerEventListener)) {
                continue;
            }
            ContainerEventListener listener = (ContainerEventListener) this.children.get(i);
            // The first child to return true ends the search, so earlier children have priority.
            // If none consumes the press, false lets the caller handle it.
            if (listener.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        for (int i = 0; i < this.children.size(); i++) {
            if (!(this.children.get(i) instanceof ContainerEventListener)) {
                continue;
            }
            ContainerEventListener listener = (ContainerEventListener) this.children.get(i);
            listener.onSaveInstanceState(outState);
        }
    }

}
