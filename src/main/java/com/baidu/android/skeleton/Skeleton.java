/*
 * Process-wide singleton that wires the framework together. init registers the "containergroup"
 * and "container" component types, loads modules and installs the activity lifecycle tracker.
 * Application lifecycle events are forwarded to ModuleManager. Containers are created through
 * ContainerManager, and services are registered by class name and only instantiated by reflection
 * when requested. The debug and card-type flags are plain fields, changed only through their
 * setters.
 */
package com.baidu.android.skeleton;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorProvider;
import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.divider.DividerResolver;
import com.baidu.android.skeleton.container.base.Container;
import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerComponent;
import com.baidu.android.skeleton.container.base.ContainerFactory;
import com.baidu.android.skeleton.container.base.ContainerGroupComponent;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.base.ContainerManager;
import com.baidu.android.skeleton.lifecycle.AppLifecycleListener;
import com.baidu.android.skeleton.lifecycle.ModuleManager;
import com.baidu.android.skeleton.registry.ClassNameRegistry;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;

import dynamic.layout.engine.core.ComponentRegistry;

import org.json.JSONObject;

/**
 * 创建 Skeleton
 */
@Keep
public class Skeleton {

    /**
     * 单例
     */
    private static volatile Skeleton sInstance;

    /**
     * 是否 debug
     */
    private boolean mDebug = false;

    /**
     * 是否显示卡片 type id
     */
    private boolean mShowCardType = false;

    private Skeleton() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static Skeleton getInstance() {
        if (sInstance == null) {
            synchronized (Skeleton.class) {
                if (sInstance == null) {
                    sInstance = new Skeleton();
                }
            }
        }
        return sInstance;
    }

    /**
     * Unlike the type-based overloads below, this does not attach the info to the resulting
     * container.
     */
    public Container generateContainer(ContainerInfo info) {
        return ContainerManager.getInstance().createContainer(info);
    }

    /**
     * Returns a new instance on every call, built with the class's no-argument constructor; null
     * when no name is registered for clazz.
     */
    @Nullable
    public <T> T generateServiceInstance(Class<T> clazz) {
        String className = ClassNameRegistry.getInstance().getName(clazz);
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        T object = null;
        try {
            // 获取 .class 对象
            Class instanceClass = Class.forName(className);
            // 新建对象
            object = (T) instanceClass.newInstance();
        } catch (ClassNotFoundException e) {
            // Reflection failures are only printed, and the method then returns null.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return object;
    }

    public Container getContainerByType(ContainerInfo info) {
        return ContainerManager.getInstance().createContainerByType(info);
    }

    /**
     * The context must be an Application instance, or the cast for lifecycle registration throws;
     * the debug flag goes only to module loading and does not change isDebug.
     */
    public Skeleton init(Context context, boolean debug) {
        ComponentRegistry
            .getInstance().init(context).register("containergroup",
            ContainerGroupComponent.class).register("container",
            ContainerComponent.class);
        ModuleManager.getInstance().loadModules(context, debug);

        // 注册生命周期全局监控
        ((Application)context).registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        return this;
    }

    /**
     * 注入卡片工厂，允许业务添加自定义卡片
     *
     * @param provider 卡片工厂
     * @return this
     */
    public Skeleton injectCardFactory(CardCreatorProvider provider) {
        CardCreatorRegistry.getInstance().register(provider);
        return this;
    }

    /**
     * 注册容器工厂
     */
    public Skeleton injectContainerFactory(ContainerFactory factory) {
        ContainerManager.getInstance().registerFactory(factory);
        return this;
    }

    public Skeleton injectDividerStyle(int drawableId, int color) {
        DividerResolver.getInstance().putDividerRes(drawableId, color);
        return this;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isShowCardType() {
        return mShowCardType;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ModuleManager.getInstance().dispatchConfigurationChanged(newConfig);
    }

    public void onCreate(Context context) {
        ModuleManager.getInstance().dispatchCreate(context);
    }

    public void onDelayCreate(Context context) {
        ModuleManager.getInstance().dispatchPostCreate(context);
    }

    public void onLowMemory() {
        ModuleManager.getInstance().dispatchLowMemory();
    }

    /**
     * Triggers the modules' pre-create dispatch, while onDelayCreate triggers post-create.
     */
    public void onMainActivityCreate(Context context) {
        ModuleManager.getInstance().dispatchPreCreate(context);
    }

    public void onTerminate() {
        ModuleManager.getInstance().dispatchDestroy();
    }

    public void onTrimMemory(int level) {
        ModuleManager.getInstance().dispatchTrimMemory(level);
    }

    public ContainerInfo parseInfoFromJson(JSONObject jsonObject) {
        return ContainerManager.getInstance().parseContainerInfo(jsonObject);
    }

    public BaseItemData parseItemFromJson(String type, String jsonStr) {
        return CardCreatorRegistry.getInstance().findItemData(type, jsonStr);
    }

    public Skeleton registerModule(AppLifecycleListener listener) {
        if (!listener.isEnabled()) {
            ModuleManager.getInstance().addListener(listener);
        }
        return this;
    }

    /**
     * 注册 service
     * 每次真的使用的时候才会创建
     *
     * @param clazz     类型
     * @param className className
     * @return this
     */
    public Skeleton registerService(Class clazz, String className) {
        // Only the name is stored; the class is not loaded until generateServiceInstance asks for
        // it.
        ClassNameRegistry.getInstance().putName(clazz, className);
        return this;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setShowCardType(boolean showCardType) {
        mShowCardType = showCardType;
    }

    public Container generateContainer(int type) {
        return generateContainer(type, null);
    }

    /**
     * Builds the info from a numeric type id; a non-null container gets the same info attached,
     * and a null result is returned as is.
     */
    public Container generateContainer(int type, BaseContainerData data) {
        ContainerInfo info = new ContainerInfo();
        info.setTypeId(type);
        info.setData(data);
        Container container = ContainerManager.getInstance().createContainer(info);
        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }

    public Container generateContainer(String type) {
        return generateContainer(type, null);
    }

    /**
     * Same as the numeric overload, but the info is keyed by a type name.
     */
    public Container generateContainer(String type, BaseContainerData data) {
        ContainerInfo info = new ContainerInfo();
        info.setType(type);
        info.setData(data);
        Container container = ContainerManager.getInstance().createContainer(info);
        if (container != null) {
            container.setContainerInfo(info);
        }
        return container;
    }
}
