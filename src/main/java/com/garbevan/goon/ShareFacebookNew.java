package com.garbevan.goon;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.Facebook;

/**
 * Holds a Facebook client created with the app id from resources and shows no layout.
 */
public class ShareFacebookNew extends Activity {

	private Facebook facebook;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resources are only available once the activity is attached
		facebook = new Facebook(getString(R.string.app_id));
	}
	
}
