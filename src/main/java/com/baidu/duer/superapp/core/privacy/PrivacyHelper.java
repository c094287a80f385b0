/*
 * Final class that declares no members and cannot be subclassed.
 */
package com.baidu.duer.superapp.core.privacy;

public final class PrivacyHelper {

}
