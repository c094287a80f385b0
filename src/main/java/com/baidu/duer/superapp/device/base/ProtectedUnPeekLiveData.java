/*
 * LiveData that does not replay the value it already holds when an observer registers. A shared
 * version counter goes up on each setValue, and postValue also ends in setValue. Every observer is
 * wrapped together with the version seen at registration, and the wrapper forwards a change only
 * after the counter has moved past that version. It drops nulls unless allowNullValues is set.
 * observeAlways registers with version -1, so the held value is delivered as well.
 */
package com.baidu.duer.superapp.device.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 阻止指令粘性的LiveData
 *
 * @param <T> 类型
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {
    protected boolean allowNullValues;
    private final AtomicInteger version = new AtomicInteger(-1);

    /**
     * wrap observer
     */
    private VersionedObserver wrapObserver(@NonNull Observer<? super T> observer, int startVersion) {
        return new VersionedObserver(observer, startVersion);
    }

    /**
     * 检测到数据变化时总会收到消息
     *
     * @param owner    lifecycle owner
     * @param observer 观察者
     */
    public void observeAlways(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        super.observe(owner, wrapObserver(observer, -1));
    }

    /**
     * 在Observer初始化注册后不会收到指定消息
     *
     * @param owner    lifecycle owner
     * @param observer 观察者
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Example: after two setValue calls the version is 1, so this observer gets startVersion
        // 1. LiveData's initial dispatch of the held value fails the 1 > 1 check and is dropped.
        // The next setValue raises the version to 2 and is forwarded.
        super.observe(owner, wrapObserver(observer, version.get()));
    }

    /**
     * 在Observer初始化注册后不会收到指定消息
     *
     * @param observer 观察者
     */
    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // A plain observer is wrapped again before removal. The new wrapper matches the registered
        // one because equals and hashCode look only at the wrapped observer.
        if (observer.getClass().isAssignableFrom(VersionedObserver.class)) {
            super.removeObserver(observer);
        } else {
            super.removeObserver(wrapObserver(observer, -1));
        }
    }

    @Override
    protected void setValue(T value) {
        version.getAndIncrement();
        super.setValue(value);
    }

    class VersionedObserver implements Observer<T> {

        private final Observer<? super T> observer;
        private int startVersion = -1;

        public VersionedObserver(@NonNull Observer<? super T> observer, int startVersion) {
            this.observer = observer;
            this.startVersion = startVersion;
        }

        @Override
        public void onChanged(T o) {
            // The check compares the current counter, not the version of the value being
            // dispatched.
            if (version.get() > startVersion) {
                if (o != null || allowNullValues) {
                    observer.onChanged(o);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || VersionedObserver.class != o.getClass()) {
                return false;
            }
            VersionedObserver that = (VersionedObserver) o;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }
}
