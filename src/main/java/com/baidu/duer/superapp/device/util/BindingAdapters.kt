/*
 * Data-binding adapters: imageFromUrl loads a URL into an ImageView through Glide, and
 * onSingleClick installs a SingleClickListener as the view's ordinary click listener.
 */
@file:JvmName("BindingAdapters")

package com.baidu.duer.superapp.device.util

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.baidu.duer.superapp.device.base.SingleClickListener
import com.bumptech.glide.Glide

@BindingAdapter(value = ["imageFromUrl"], requireAll = true)
fun loadImageFromUrl(imageView: ImageView, url: String?) {
    // A null URL skips the load and leaves the current image untouched.
    url?.let {
        Glide.with(imageView.context.applicationContext).load(it).into(imageView)
    }
}


@BindingAdapter(value = ["onSingleClick"])
fun setOnSingleClick(view: View, listener: SingleClickListener) {
    view.setOnClickListener(listener)
}
