/*
 * Bridges a layout component to a Container. parseAttributes asks ContainerManager to parse a
 * ContainerInfo from the component's JSON and to build the matching Container. createView then
 * passes the bundle and host objects to that container before the superclass builds the view.
 * Afterwards each lifecycle callback runs the superclass handler first and then forwards to the
 * container, while back press, activity results and saved state go straight to it. parseAttributes
 * must succeed before any other method, since they all dereference mContainer.
 */
package com.baidu.android.skeleton.container.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.android.prometheus.component.Component;

import java.util.Map;

import org.json.JSONObject;

/**
 * 映射Skeleton和Container的Component。
 * 这里要做一些基础属性的注册，比如onCreate的注册等Container的基础方法。
 * 或者是View和Container的View的绑定之类。Container需要在此初始化。
 */
public class ContainerComponent extends Component<View> implements ContainerEventListener {

    /**
     * Null until parseAttributes runs, and it stays null if no registered factory can build a
     * container for the parsed info.
     */
    private ContainerInfo mContainerInfo;
    private Container mContainer;

    @NonNull
    @Override
    protected View onCreateView(@NonNull Context context) {
        // Returns the container's own root view instead of building one, so the container must
        // already have created that view, as createView arranges.
        return mContainer.getRootView();
    }

    /**
     * Order matters: setBundle comes first so that the container's view creation can read mBundle,
     * and both calls run before super.createView.
     */
    public View createView(@NonNull Context context, FragmentActivity activity, Fragment fragment,
            ViewGroup parent, Bundle containerInfoBundle, Bundle savedInstanceState) {
        // step 1: setBundle
        mContainer.setBundle(containerInfoBundle);
        // step 2: onCreateContainerView init tools and data
        mContainer.onCreateView(activity, fragment, parent, savedInstanceState);
        return super.createView(context);
    }

    @Override
    protected boolean parseAttributes(Context context, JSONObject containerData,
            Map<String, Integer> containerInfo) {
        // step 1 parser ContainerInfo from json
        mContainerInfo = ContainerManager.getInstance().parseContainerInfo(containerData);
        // A null ContainerInfo means no factory recognised the JSON, so false is returned before
        // any container is created.
        if (mContainerInfo == null) {
            return false;
        }
        // step 2 create Container
        mContainer = ContainerManager.getInstance().createContainerByType(mContainerInfo);
        // Only the type lookup is tried here, not the id fallback of
        // ContainerManager.createContainer. If it fails, the component reports failure and
        // mContainer stays null.
        if (mContainer == null) {
            return false;
        }
        // step 3 init data
        mContainer.setContainerInfo(mContainerInfo);
        // step 4 parser view componet 's attributes
        return super.parseAttributes(context, containerData, containerInfo);
    }

    Container getContainer() {
        return mContainer;
    }

    @Override
    public String getName() {
        return "container";
    }

    @Override
    public void onCreate(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        // The superclass handler runs first and then the container hears the event; the forwards
        // below keep the same order.
        super.onCreate(context, view, savedInstanceState);
        mContainer.onCreate();
    }

    @Override
    public void onResume(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onResume(context, view, savedInstanceState);
        mContainer.onResume();
    }

    @Override
    public void onPause(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onPause(context, view, savedInstanceState);
        mContainer.onPause();
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onDestroy(context, view, savedInstanceState);
        // The component's onDestroy maps to the container's onDestroyView, which in BaseContainer
        // marks the container destroyed.
        mContainer.onDestroyView();
    }

    @Override
    public void onStart(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onStart(context, view, savedInstanceState);
        mContainer.onStart();
    }

    /**
     * onBackPressed接口返回true表示消费了事件
     */
    @Override
    public boolean onBackPressed() {
        // Returns the container's answer unchanged; ContainerGroupComponent stops at the first
        // true.
        return mContainer.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        mContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop(@NonNull Context context, @NonNull View view, Bundle savedInstanceState) {
        super.onStop(context, view, savedInstanceState);
        mContainer.onStop();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        mContainer.onSaveInstanceState(outState);
    }
}
