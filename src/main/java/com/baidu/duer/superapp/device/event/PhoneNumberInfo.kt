/*
 * Pairs a phone number with an enabled flag, which callers read only through two getters.
 */
package com.baidu.duer.superapp.device.event

class PhoneNumberInfo(
    private var enabled: Boolean,
    private var phoneNumber: String) {

    fun isEnabled(): Boolean = enabled

    fun getPhoneNumber() = phoneNumber
}
