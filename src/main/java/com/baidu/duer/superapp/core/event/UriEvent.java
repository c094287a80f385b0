/*
 * Carries one public Uri, set at construction and writable later.
 */
package com.baidu.duer.superapp.core.event;

import android.net.Uri;

public class UriEvent {
    public Uri uri;

    public UriEvent(Uri uri) {
        this.uri = uri;
    }
}
