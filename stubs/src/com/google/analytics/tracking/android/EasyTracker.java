// Plain stand-in for the analytics service's tracker, which can't be had: it takes the hits that
// the app sends and sends nothing anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	/**
	 * Drops every hit, unlike the library's tracker, which queues hits to send.
	 */
	public void send(Map<String, String> params) {
	}
}
