/*
 * Empty @Keep class with no properties, constructor arguments or behaviour.
 */
package com.baidu.duer.superapp.service.contact

import androidx.annotation.Keep

@Keep
class UserContact
