/*
 * Process-wide registry of named LiveData channels whose observers, by default, see only values
 * set after they subscribe. getChannel creates one channel per name in a static map.
 * StickyLiveData numbers each setValue, and each StickyObserver remembers the number it last saw.
 * LiveData replays the current value to a new or reactivated observer, and that replay is dropped
 * unless the observer asked to be sticky.
 */
package com.baidu.duer.superapp.device.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.ConcurrentHashMap;

public class LiveDataBus {
    private static ConcurrentHashMap<String, StickyLiveData> busMap = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        static LiveDataBus instance = new LiveDataBus();
    }

    public static LiveDataBus getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * putIfAbsent settles a race between two first callers: the loser discards its new channel and
     * returns the stored one, so each name maps to a single instance.
     */
    public <T> StickyLiveData<T> getChannel(String channel) {
        StickyLiveData sdliveData = busMap.get(channel);
        if (sdliveData == null) {
            sdliveData = new StickyLiveData(channel);
            StickyLiveData existing = busMap.putIfAbsent(channel, sdliveData);
            if (existing != null) {
                sdliveData = existing;
            }
        }
        return sdliveData;
    }

    public static class StickyLiveData<T> extends LiveData<T> {
        private String name;
        /**
         * Incremented on every setValue, including the delivery of posted values.
         */
        private int version = 0;
        /**
         * Set only through setStickyValue; a plain setValue leaves the older value in place.
         */
        private T stickyValue;

        public StickyLiveData(String name) {
            this.name = name;
        }

        public void observeSticky(LifecycleOwner owner, Observer<? super T> observer, boolean sticky) {
            super.observe(owner, new StickyObserver<>(this, observer, sticky));
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // Plain observe is non-sticky.
            observeSticky(owner, observer, false);
        }

        @Override
        public void postValue(T value) {
            // Counted in setValue when the posted value is delivered on the main thread.
            super.postValue(value);
        }

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        public void setStickyValue(T value) {
            this.stickyValue = value;
            setValue(value);
        }

        private class StickyObserver<T> implements Observer<T> {
            private StickyLiveData<T> liveData;
            private Observer<T> observer;
            private boolean sticky;
            private int lastVersion = 0;

            public StickyObserver(StickyLiveData liveData, Observer<T> observer, boolean sticky) {
                this.liveData = liveData;
                this.observer = observer;
                this.sticky = sticky;
                // Starting at the channel's current version marks every earlier value as already
                // seen. For example, at version 2 the replayed current value is skipped because 2
                // >= 2, and the next setValue makes version 3 and is delivered.
                this.lastVersion = this.liveData.version;
            }

            @Override
            public void onChanged(T t) {
                // Values set before this observer registered are only delivered as the sticky value
                if (lastVersion >= liveData.version) {
                    // A sticky observer gets the stored sticky value in place of the replay, and
                    // gets it again on each later replay once caught up.
                    if (sticky && liveData.stickyValue != null) {
                        observer.onChanged((T) liveData.stickyValue);
                    }
                    return;
                }

                lastVersion = liveData.version;
                observer.onChanged(t);
            }
        }
    }
}
