// Plain stand-in for the Facebook sign-in SDK's client, which can't be had: it only holds the
// app id and signs nobody in.
package com.facebook.android;

public class Facebook {
	private final String appId;

	/**
	 * Signs nobody in; the SDK's client can do so.
	 */
	public Facebook(String appId) {
		this.appId = appId;
	}
}
