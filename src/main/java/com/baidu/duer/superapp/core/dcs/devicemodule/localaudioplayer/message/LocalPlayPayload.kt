/*
 * Defines a message payload carrying a nullable media URL and a nullable token.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message

import com.baidu.duer.dcs.util.message.Payload

class LocalPlayPayload(val url: String?, val token: String?) : Payload()
