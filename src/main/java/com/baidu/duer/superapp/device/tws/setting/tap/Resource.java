/*
 * Pairs a value with a status and an optional message so that LiveData observers can check the
 * outcome before they read data.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource<T> {

    public enum Status {
        SUCCESS, ERROR, LOADING
    }

    public Status status;
    @Nullable
    public T data;

    @Nullable
    public String message;

    public Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * The only factory. It sets status SUCCESS and a null message.
     */
    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

}
