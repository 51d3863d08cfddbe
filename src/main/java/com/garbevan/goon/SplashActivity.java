/*
 * Splash screen that shows the app version and then checks the network. When online, it finishes
 * after 3000 ms and opens Signin. When offline, it shows an alert whose OK button runs the check
 * again, so it loops until a connection exists. Each successful check posts its own delayed jump.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.garbevan.goon.services.NetworkUtil;

public class SplashActivity extends Activity {
	private Handler mHandler;
	private String versionTxt;
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		PackageInfo pInfo = null;
		// get app version name
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version = (TextView) findViewById(R.id.version);
		if (pInfo.equals(null)) {
			versionTxt = getString(R.string.app_version);
		} else {
			versionTxt = "v." + pInfo.versionName;
		}
		// The version label is set before the network check, so it shows even while offline.
		version.setText(versionTxt);
		// CheckNetwork already schedules the next page when online
		CheckNetwork();
	}

	private void nextPage() {
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// finish only marks this activity to close, so the startActivity call that
					// follows still runs from it.
					SplashActivity.this.finish();
					SplashActivity.this.startActivity(new Intent(SplashActivity.this, Signin.class));
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}
			}
		}, 3000);
	}

	private boolean CheckNetwork() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(getString(R.string.no_internet_connection));
			alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs the check again from the button, so each offline tap shows a
							// fresh alert.
							CheckNetwork();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			return false;
		} else {
			nextPage();
			return true;
		}
	}
}
