/*
 * Serializable value type that bundles a component, an action and a URI string.
 */
package com.baidu.duer.superapp.utils.vendors

import java.io.Serializable

data class VendorUtilIntentContent(val component: String, val action: String, val uri: String) : Serializable
