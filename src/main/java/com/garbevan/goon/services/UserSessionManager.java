/*
 * Writes a signed-in user's fifteen fields and a signed-in flag to the "GoonSession" preferences
 * in one commit. getUserDetails reads them back as a map keyed by the same names.
 */
package com.garbevan.goon.services;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the signed-in user in SharedPreferences, each field under its own key.
 */
public class UserSessionManager {
	private static final String PREF_NAME = "GoonSession";
	private static final String IS_USER_LOGIN = "IsUserLoggedIn";
	/**
	 * The order matches the parameters of createUserLoginSession, whose values array is paired
	 * with these keys by index, so both lists must change together.
	 */
	private static final String[] KEYS = { "uid", "fid", "email", "password", "child_name", "child_age", "avatar",
			"dad_name", "mom_name", "child_sex", "born_date", "modified", "status", "status_login", "contry" };
	private SharedPreferences pref;

	public UserSessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createUserLoginSession(String uid, String fid, String email, String password, String child_name,
			String child_age, String avatar, String dad_name, String mom_name, String child_sex, String born_date,
			String modified, String status, String status_login, String contry) {
		String[] values = { uid, fid, email, password, child_name, child_age, avatar, dad_name, mom_name, child_sex,
				born_date, modified, status, status_login, contry };
		SharedPreferences.Editor editor = pref.edit();
		// isUserLoggedIn reads this flag, and Signin uses it to skip the form.
		editor.putBoolean(IS_USER_LOGIN, true);
		for (int i = 0; i < KEYS.length; i++) {
			editor.putString(KEYS[i], values[i]);
		}
		// commit writes synchronously, so the session is stored before the caller moves on, for
		// example before Signin starts IndexActivity.
		editor.commit();
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		for (String key : KEYS) {
			// A field that was never stored comes back as null.
			user.put(key, pref.getString(key, null));
		}
		return user;
	}

	public boolean isUserLoggedIn() {
		return pref.getBoolean(IS_USER_LOGIN, false);
	}
}
