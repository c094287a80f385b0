/*
 * Empty ViewModel with only an empty companion object and no state.
 */
package com.baidu.duer.superapp.viewmodels

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    companion object
}
