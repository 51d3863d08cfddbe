/*
 * Drives the sign-in screen against the in-memory web service that ServerTestBase starts. A helper
 * fills both fields, taps the button and drains the main looper so the reply is handled. Each test
 * then checks the stored session, the next activity, the latest toast and which accounts the
 * server now holds.
 */
package com.garbevan.goon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garbevan.goon.services.GoonService;
import com.garbevan.goon.services.UserSessionManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SigninTest extends ServerTestBase {

	/**
	 * Each call builds a fresh Signin activity, so only the server's accounts and whatever the app
	 * saved carry over between calls.
	 */
	private Signin submit(String email, String password) {
		Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
		((EditText) signin.findViewById(R.id.email)).setText(email);
		((EditText) signin.findViewById(R.id.password)).setText(password);
		signin.findViewById(R.id.signin).performClick();
		// Runs the posted sign-in result; without this the checks below would see the screen
		// before it reacts to the reply.
		shadowOf(Looper.getMainLooper()).idle();
		return signin;
	}

	@Test
	public void newEmailSignsInStoresSessionAndOpensIndexWithProfileDialog() {
		Signin signin = submit("new@b.c", "pw");
		HashMap<String, String> user = new UserSessionManager(signin).getUserDetails();
		// The server creates an account for an unknown email, with child_age "0", so the session
		// must hold that new account's uid.
		assertEquals(server.getAccount("new@b.c").get("uid"), user.get("uid"));
		assertEquals("2", user.get("status_login"));
		assertEquals("0", user.get("child_age"));
		assertTrue(signin.isFinishing());
		Intent next = shadowOf(signin).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(IndexActivity.class, next).setup();
		Dialog profile = ShadowDialog.getLatestDialog();
		assertTrue(profile.isShowing());
		assertEquals("", ((EditText) profile.findViewById(R.id.fillchildname)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndEmptyFieldSendsNothing() {
		GoonService.DefaultService().signin("a@b.c", "pw");
		Signin signin = submit("a@b.c", "wrong");
		assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
		assertFalse(signin.isFinishing());
		assertNull(shadowOf(signin).getNextStartedActivity());
		signin = submit("c@b.c", "");
		assertEquals("Fill out this form completely", ShadowToast.getTextOfLatestToast());
		assertNull(server.getAccount("c@b.c"));
	}
}
