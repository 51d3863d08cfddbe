/*
 * Robolectric tests, run against ServerTestBase's stub server, of the profile dialog that
 * IndexActivity shows and of the session report it sends on opening. Each test stores a session,
 * optionally for an account first created on the server by a sign-in. It then opens IndexActivity,
 * fills the dialog's name and age, and submits. The checks read the server's stored account, the
 * session, toasts, dialogs and the activities started.
 */
package com.garbevan.goon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garbevan.goon.services.GoonService;
import com.garbevan.goon.services.UserSessionManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexProfileTest extends ServerTestBase {

	// IndexActivity on the session that signing in to email stores; uid "" for none
	private IndexActivity open(String email, boolean account) throws Exception {
		// With an account, the uid comes from the stub server's sign-in reply, so the update
		// targets an existing account. Without one, the uid stays empty.
		String uid = "";
		if (account) {
			uid = new JSONObject(GoonService.DefaultService().signin(email, "pw")).getJSONObject("dataArr").getString("uid");
		}
		new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(uid, "", email, "pw", "",
				"0", "", "", "", "0", "", "2030-01-01 00:00:00", "1", "2", "");
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	private Dialog submit(String name, String age) {
		Dialog profile = ShadowDialog.getLatestDialog();
		((EditText) profile.findViewById(R.id.fillchildname)).setText(name);
		((EditText) profile.findViewById(R.id.fillchildage)).setText(age);
		profile.findViewById(R.id.info_submit).performClick();
		// Idling the main looper lets the background update finish and deliver its result to the
		// UI before the checks run.
		shadowOf(Looper.getMainLooper()).idle();
		return profile;
	}

	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void validProfileUpdatesAccountAndSessionThenRestartsThroughSplashToIndex() throws Exception {
		IndexActivity index = open("a@b.c", true);
		Dialog profile = ShadowDialog.getLatestDialog();
		// Tapping the img_woman button must switch its drawable to the man_over image and reset
		// img_man to the woman image. The later submit must then send child_sex "1".
		ImageButton man = (ImageButton) profile.findViewById(R.id.img_woman);
		man.performClick();
		assertEquals(R.drawable.goon_ipad_new_born_icon_man_over, shadowOf(man.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.goon_ipad_new_born_icon_woman,
				shadowOf(((ImageButton) profile.findViewById(R.id.img_man)).getDrawable()).getCreatedFromResId());
		// An age of 12 lies inside the accepted range of 0 to 279 days.
		submit("Nid", "12");
		assertEquals("Edit profile complete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Map<String, String> account = server.getAccount("a@b.c");
		assertEquals("Nid", account.get("child_name"));
		assertEquals("12", account.get("child_age"));
		assertEquals("1", account.get("child_sex"));
		HashMap<String, String> user = new UserSessionManager(index).getUserDetails();
		assertEquals("Nid", user.get("child_name"));
		// After the update, the session's modified value must equal the one the server stored.
		assertEquals(account.get("modified"), user.get("modified"));
		// IndexActivity restarts through SplashActivity. After three seconds of idle time Splash
		// starts Signin. Signin finds the stored session, starts IndexActivity and finishes.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, next(index, SplashActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity signin = Robolectric.buildActivity(Signin.class, next(splash, Signin.class)).setup().get();
		next(signin, IndexActivity.class);
		assertTrue(signin.isFinishing());
	}

	@Test
	public void emptyOrOutOfRangeAgeIsRejected() throws Exception {
		open("a@b.c", true);
		Dialog profile = submit("Nid", "");
		assertEquals("Fill out this form completely", ShadowToast.getTextOfLatestToast());
		// 280 is one past the top of the range, so the toast names the range and the dialog stays
		// open. The server account keeps its empty name.
		submit("Nid", "280");
		assertEquals("Child age must be between 0 and 279 days", ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isShowing());
		assertEquals("", server.getAccount("a@b.c").get("child_name"));
	}

	@Test
	public void heldEmailGoesBackToSplashNoReplyAndOfflineAreReported() throws Exception {
		GoonService.DefaultService().signin("b@b.c", "pw");
		IndexActivity index = open("b@b.c", false);
		submit("Nid", "5");
		next(index, SplashActivity.class);
		assertEquals("", server.getAccount("b@b.c").get("child_name"));

		// With the server stopped, GoonService returns null, which shows "Sorry, invalid". The
		// dialog closes and nothing is started.
		server.stop();
		index = open("c@b.c", false);
		submit("Nid", "5");
		assertEquals("Sorry, invalid", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(index).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkUtil report no connection, so an alert is shown
		// instead of a request being sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		open("c@b.c", false);
		submit("Nid", "5");
		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet connection", shadowOf(lost).getTitle().toString());
		assertEquals("Please connect to Wi-Fi or a mobile network", shadowOf(lost).getMessage().toString());
	}

	// the sex shown on opening is sent when no sex button is tapped
	@Test
	public void untappedSexIsSentAsShown() throws Exception {
		open("a@b.c", true);
		submit("Nid", "12");
		// With no button tapped, the session's stored "0" is sent.
		assertEquals("0", server.getAccount("a@b.c").get("child_sex"));
	}

	// a reply that is not JSON, such as an error page, closes the progress dialog
	@Test
	public void unreadableReplyClosesTheProgress() throws Exception {
		// A throwaway server on a free local port answers every path with the six bytes "<html>",
		// which is not JSON.
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		page.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("<html>".getBytes());
			exchange.close();
		});
		page.start();
		// Pointing GoonService at that server sends the profile update there.
		System.setProperty("goon.service.url", "http://127.0.0.1:" + page.getAddress().getPort() + "/");
		open("d@b.c", false);
		submit("Nid", "5");
		page.stop(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void openingIndexReportsTheSession() throws Exception {
		open("a@b.c", true);
		List<Map<String, String>> sessions = server.getSessions();
		// Opening must send exactly one report, carrying the account's uid, platform "android" and
		// version "v.1.0".
		assertEquals(1, sessions.size());
		assertEquals(server.getAccount("a@b.c").get("uid"), sessions.get(0).get("uid"));
		assertEquals("android", sessions.get(0).get("platform"));
		assertEquals("v.1.0", sessions.get(0).get("version"));
	}
}
