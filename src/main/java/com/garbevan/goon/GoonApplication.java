package com.garbevan.goon;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context, so that static code (GlobalVariable) can read the app's resources.
 */
public class GoonApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// getAppContext returns null until this has run.
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
