/*
 * Declares session and login operations for a view layer. Token resolution and login take a
 * ViewModelStoreOwner plus a LifecycleOwner, while the hint, dialog, account and error methods
 * take nullable strings.
 */
package com.baidu.duer.superapp.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionController {

    void reset();

    @Nullable
    String resolveToken(@NotNull ViewModelStoreOwner owner, @NotNull LifecycleOwner lifecycleOwner, @Nullable String token);

    void showHint(@Nullable String hint);

    void hideHint(@Nullable String hint);

    @Nullable
    String formatLabel(@Nullable String input);

    void onError(@Nullable String error);

    /**
     * showMode is a boxed Integer, so callers may pass null, but isLogin is a primitive and must
     * always be given.
     */
    void startLogin(@NotNull ViewModelStoreOwner viewModelStoreOwner, @NotNull LifecycleOwner lifecycleOwner, @Nullable Activity activity, @Nullable String cuid, @Nullable Integer showMode, boolean isLogin);

    void getState(@Nullable String state);

    void onSuccess(@Nullable String state);

    void clearSession();

    void showDialog(@Nullable String text);

    void dismissDialog(@Nullable String text);

    /**
     * getAccount is annotated NotNull even though setAccount accepts null.
     */
    @NotNull
    String getAccount();

    void setAccount(@Nullable String account);

    void notifyChange(@Nullable String text);

}
