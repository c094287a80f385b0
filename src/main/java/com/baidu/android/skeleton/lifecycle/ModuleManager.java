/*
 * Keeps a process-wide singleton that has two jobs. At startup it discovers generated classes
 * under the "com.baidu.android.skeleton.gen" package and runs them. Afterwards it passes
 * application lifecycle events on to registered listeners. loadModules creates each generated
 * class by reflection in three passes: container factories, then card providers, then modules and
 * services together. Listeners added with addListener receive every dispatched event in the order
 * they were added. A failure while scanning or while loading a single class is printed and
 * skipped, so loading goes on with the remaining classes.
 */
package com.baidu.android.skeleton.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.baidu.android.skeleton.card.base.CardCreatorProvider;
import com.baidu.android.skeleton.container.base.ContainerFactory;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.android.skeleton.utils.ClassScanner;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ModuleManager {

    /**
     * Kept in insertion order, and duplicates are kept, so a listener added twice is notified
     * twice for each event.
     */
    private List<AppLifecycleListener> listeners;
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it, another
     * thread could see a reference to a ModuleManager that is not fully constructed.
     */
    private volatile static ModuleManager instance = null;


    /* singleton */
    private ModuleManager() {
        listeners = new ArrayList<>();
    }

    public static ModuleManager getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /***
     * 加载各个do的module
     */
    public void loadModules(Context context, boolean isDoApp) {

        // When isDoApp is false, nothing is scanned, so no factories, cards, modules or services
        // get registered.
        if (!isDoApp) return;

        Set<String> classNames = null;

        try {
            // If any of the three caught exceptions occurs, classNames stays null and every pass
            // below is skipped.
            classNames = ClassScanner.scanPackage(context,
                    "com.baidu.android.skeleton.gen");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (classNames != null) {
            // Matching uses startsWith, so any scanned name that begins with one of these prefixes
            // counts. For example, "com.baidu.android.skeleton.gen.ModuleX" would be treated as a
            // ModuleInitializer. A matching class that does not implement the expected interface
            // throws ClassCastException, which is not among the caught exceptions and leaves
            // loadModules.
            String moduleName = "com.baidu.android.skeleton.gen" + "." + "Module";
            String containerName = "com.baidu.android.skeleton.gen" + "." + "Container";
            String cardName = "com.baidu.android.skeleton.gen" + "." + "Card";
            String serviceName = "com.baidu.android.skeleton.gen" + "." + "Service";

            //ContainerFactory 需要先行注入
            for (String className : classNames) {
                if (className.startsWith(containerName)) {
                    try {
                        Class<?> aClass = Class.forName(className);
                        // getConstructor needs a public no-argument constructor; without one,
                        // NoSuchMethodException is printed and that class is skipped.
                        ContainerFactory container = (ContainerFactory) aClass.getConstructor().newInstance();
                        container.initialize();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
            // CardFactory
            for (String className : classNames) {
                // This pass starts only after every container factory has been initialized. Within
                // a pass, classes run in the set's iteration order, which the Set interface does
                // not fix.
                if (className.startsWith(cardName)) {
                    try {
                        Class<?> aClass = Class.forName(className);
                        CardCreatorProvider provider = (CardCreatorProvider) aClass.getConstructor().newInstance();
                        provider.register();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
            //do initialize module and reload service
            for (String className : classNames) {
                // Modules and services share this single loop, so their calls interleave in set
                // order. A module's initialize is therefore not guaranteed to run before a
                // service's reload.
                if (className.startsWith(moduleName)) {
                    try {
                        Class<?> aClass = Class.forName(className);
                        ModuleInitializer module = (ModuleInitializer) aClass.getConstructor().newInstance();
                        module.initialize();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                if (className.startsWith(serviceName)) {
                    try {
                        Class<?> aClass = Class.forName(className);
                        Reloadable service = (Reloadable) aClass.getConstructor().newInstance();
                        service.reload();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        // Each dispatch calls the listeners in insertion order. An exception from one listener
        // stops the rest from being called. Adding a listener from inside a callback would make
        // the ArrayList iterator throw ConcurrentModificationException.
        for (AppLifecycleListener appLifecycleListener : listeners)
            appLifecycleListener.onConfigurationChanged(newConfig);
    }


    public void dispatchPreCreate(Context appContext) {
        for (AppLifecycleListener appLifecycleListener : listeners)
            appLifecycleListener.onPreCreate(appContext);
    }

    public void dispatchCreate(Context appContext) {
        for (AppLifecycleListener appLifecycleListener : listeners)
            appLifecycleListener.onCreate(appContext);
    }

    public void dispatchLowMemory() {
        for (AppLifecycleListener appLifecycleListener : listeners)
            appLifecycleListener.onLowMemory();
    }

    public void dispatchPostCreate(Context appContext) {
        for (AppLifecycleListener appLifecycleListener : listeners)
            appLifecycleListener.onPostCreate(appContext);
    }

    public void dispatchDestroy() {
        for (AppLifecycleListener appLifecycleListener : listeners)
            appLifecycleListener.onDestroy();
    }


    public void dispatchTrimMemory(int level) {
        for (AppLifecycleListener appLifecycleListener : listeners)
            appLifecycleListener.onTrimMemory(level);
    }


    public void addListener(AppLifecycleListener appLifecycleListener) {
        // onRegistered runs on the caller's thread right after the listener is stored, before any
        // later dispatch reaches it. A null listener is stored first, and then the call throws
        // NullPointerException.
        listeners.add(appLifecycleListener);
        appLifecycleListener.onRegistered();
    }
}
