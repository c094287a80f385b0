/*
 * Holds a parsed H5 manifest response: msg, status and an optional Data block of asset lists and
 * pages. Every field is nullable and starts null, except hasData, which starts false.
 */
package com.baidu.duer.superapp.core.webview

import java.io.Serializable

class H5ManifestInfo : Serializable {
    var msg: String? = null
    var status: Int? = null
    var data: Data? = null

    class Data : Serializable {
        var assets: List<String>? = null
        var moreAssets: List<String>? = null
        var pages: List<Page>? = null
    }

    class Page : Serializable {
        var path: String? = null
        var hasData: Boolean? = false
        var version: String? = null
    }
}
