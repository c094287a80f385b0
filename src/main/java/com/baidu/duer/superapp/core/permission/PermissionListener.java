package com.baidu.duer.superapp.core.permission;

/** The same callback under the name some callers use. */
public interface PermissionListener extends PermissionCallback {
}
