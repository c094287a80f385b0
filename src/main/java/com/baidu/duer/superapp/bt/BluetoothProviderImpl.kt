/*
 * Declares a class with no body whose only role is to implement Tag.
 */
package com.baidu.duer.superapp.bt

import com.baidu.duer.superapp.flag.Tag

class BluetoothProviderImpl : Tag
