/*
 * Loads a drawable resource or a URL into an ImageView with Glide, always binding the request to
 * the application context.
 */
package com.baidu.duer.superapp.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

	public static void loadImageRes(Context context, int resId, ImageView imageView) {
		Glide
			.with(context.getApplicationContext())
			.load(resId)
			.into(imageView);
	}

	public static void loadImageUrl(Context context, String imageUrl, ImageView imageView) {
		Glide
			.with(context.getApplicationContext())
			.load(imageUrl)
			.into(imageView);
	}
}
