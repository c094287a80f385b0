/*
 * Holds Callback, whose two methods report privacy acceptance or a failure.
 */
package com.baidu.duer.superapp.core.privacy;

public final class PrivacyCallbacks {

	public interface Callback {
		void onPrivacyAccepted();

		void onFailure();
	}

}
