/*
 * Declares no members; @Keep stops shrinking from removing or renaming it.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
class DidpModel
