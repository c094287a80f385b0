/*
 * Declares loading operations, each reporting through a callback: defaults, device info and
 * detail, lookups by key or name, cover, album and poster, plus cancelAll.
 */
package com.baidu.duer.superapp.core.iqiyi;

import android.content.Context;

import com.baidu.duer.superapp.core.speaker.bean.IqiyiDeviceInfo;

public interface IqiyiBridge {

	void loadDefault(ResponseCallback callback);

	void loadDeviceInfo(IqiyiDeviceInfo info, ResponseCallback callback);

	void loadByKey(String key, ResponseCallback callback);

	void loadCover(Context context, ResponseCallback callback);

	/**
	 * loadAlbum and loadPoster take ErrorCallback and ProgressCallback rather than
	 * ResponseCallback.
	 */
	void loadAlbum(Context context, ErrorCallback callback);

	void loadPoster(Context context, ProgressCallback callback);

	void loadDeviceDetail(IqiyiDeviceInfo info, ResponseCallback callback);

	void cancelAll();

	void loadByName(String name, ResponseCallback callback);
}
