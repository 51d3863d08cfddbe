/*
 * Signs the user in by email and password, or skips the form when a session is already stored. The
 * click handler first checks for empty fields and for a network. SigninTask then posts the pair
 * off the main thread through GoonService. On a status "1" reply, the reply's user fields go to
 * UserSessionManager as an account sign-in and IndexActivity replaces this screen. Any other
 * outcome shows a toast.
 */
package com.garbevan.goon;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garbevan.goon.services.GoonService;
import com.garbevan.goon.services.NetworkUtil;
import com.garbevan.goon.services.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with email and password. A stored session goes straight on to IndexActivity.
 */
public class Signin extends Activity {

	/**
	 * Stored with the session as status_login; this screen always writes "2".
	 */
	private String status_login_acc = "2"; // 1 = fb; 2 = acc;
	private EditText emailInput;
	private EditText passwordInput;
	UserSessionManager sessionlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionlogin = new UserSessionManager(getApplicationContext());
		if (sessionlogin.isUserLoggedIn()) {
			nextPage();
			// Returning before setContentView means no form is built for a user who is already
			// signed in.
			return;
		}
		setContentView(R.layout.signin);
		emailInput = (EditText) findViewById(R.id.email);
		passwordInput = (EditText) findViewById(R.id.password);
		Button signinbtn = (Button) findViewById(R.id.signin);
		signinbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = emailInput.getText().toString();
				String password = passwordInput.getText().toString();
				if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
					Toast.makeText(Signin.this, getString(R.string.fill_out_this_form_completely), Toast.LENGTH_LONG).show();
				} else if (!NetworkUtil.isNetworkAvailable(Signin.this)) {
					Toast.makeText(Signin.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
				} else {
					new SigninTask().execute(email, password);
				}
			}
		});
	}

	/**
	 * finish removes the sign-in screen, so Back from IndexActivity does not return here.
	 */
	private void nextPage() {
		startActivity(new Intent(this, IndexActivity.class));
		finish();
	}

	/**
	 * Signs in; on status "1" stores the reply's user as an account session and goes on, else
	 * shows the reply's message, or sorry_invalid when there is no reply.
	 */
	class SigninTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return GoonService.DefaultService().signin(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			// This default covers a null result, which GoonService gives when the request fails.
			// It also covers any JSONException, because message is reassigned only after parsing
			// succeeds.
			String message = getString(R.string.sorry_invalid);
			try {
				if (result != null) {
					JSONObject jsonResponse = new JSONObject(result);
					if ("1".equals(jsonResponse.getString("status"))) {
						// Every field except "contry" is read with getString, so a missing field
						// throws and the user sees sorry_invalid instead of being signed in. A
						// missing "contry" is stored as an empty string.
						JSONObject d = jsonResponse.getJSONObject("dataArr");
						sessionlogin.createUserLoginSession(d.getString("uid"), d.getString("fid"), d.getString("email"),
								d.getString("password"), d.getString("child_name"), d.getString("child_age"),
								d.getString("avatar"), d.getString("dad_name"), d.getString("mom_name"),
								d.getString("child_sex"), d.getString("born_date"), d.getString("modified"),
								d.getString("status"), status_login_acc, d.optString("contry"));
						nextPage();
						// The return skips the failure toast after a successful sign-in.
						return;
					}
					message = jsonResponse.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Toast.makeText(Signin.this, message, Toast.LENGTH_LONG).show();
		}
	}
}
