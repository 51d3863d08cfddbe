/*
 * Robolectric tests of IndexActivity started on a stored session. They cover the child's age it
 * saves for today, the section buttons that open TabhostActivity on a named tab, the two-press
 * exit, and the tip notification it posts. Each test stores the session through UserSessionManager
 * as a sign-in would, then builds the activity. setUp fixes the default zone and points
 * GoonService at a local stub server; tearDown restores both.
 */
package com.garbevan.goon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garbevan.goon.services.UserSessionManager;
import com.garbevan.goon.stubs.GoonServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	private TimeZone zone = TimeZone.getDefault();
	private GoonServer server = new GoonServer();

	// the app's own zone (GMT+7, no daylight saving), so whole days stay 24 hours; the session
	// report that IndexActivity sends goes to the replacement server
	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
		// start gives the stub server's base address. GoonService.post reads this property on
		// every call, so the change takes effect at once.
		System.setProperty("goon.service.url", server.start());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		server.stop();
	}

	// IndexActivity as Signin starts it, on the session that a sign-in stores
	private IndexActivity start(String status, String childAge, String modified) {
		new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("7", "", "a@b.c", "pw",
				"Nid", childAge, "", "", "", "0", "", modified, status, "2", "");
		// setup drives the activity through create, start and resume, so the work done on opening
		// has finished before the test checks it.
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	private static String daysAgo(int days) {
		// Uses the same "yyyy-MM-dd HH:mm:ss" layout as the session's modified field.
		return LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * The -1 default tells "not stored" apart from an age of 0.
	 */
	private static int todayChildAge() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GoonPreference", Context.MODE_PRIVATE)
				.getInt("today_child_age", -1);
	}

	@Test
	public void homeStoresTodaysAgeOpensEachSectionAndLeavesOnSecondBack() {
		IndexActivity activity = start("1", "10", daysAgo(5));
		// An age of 10 days recorded five days ago gives 10 + 5 = 15 for today.
		assertEquals(15, todayChildAge());
		assertNull(ShadowDialog.getLatestDialog());
		ShadowActivity shadow = shadowOf(activity);
		int[] labels = { R.id.diary, R.id.album, R.id.newborn, R.id.tips, R.id.weight };
		String[] names = { "diary", "album", "newborn", "tips", "weight" };
		for (int i = 0; i < labels.length; i++) {
			// Each button must start TabhostActivity with the matching "classname", which is the
			// tag TabhostActivity opens.
			activity.findViewById(labels[i]).performClick();
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(TabhostActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(names[i], intent.getStringExtra("classname"));
		}
		// The first Back only shows a toast and starts nothing; the second Back starts the home
		// screen.
		activity.onBackPressed();
		assertEquals("Click again to exit", ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());
		activity.onBackPressed();
		assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	// from the 25th of a month whose length differs from this month's: the 1-based month counted wrong
	@Test
	public void ageCountsTheDaysAcrossMonthsOfDifferentLength() {
		LocalDate today = LocalDate.now();
		// When today is in February the modified date is 25 January of last year, otherwise 25
		// February of last year. With a child age of 0, the stored age must equal the days from
		// that date to today.
		LocalDate modified = LocalDate.of(today.getYear() - 1, today.getMonthValue() == 2 ? 1 : 2, 25);
		start("1", "0", modified + " 00:00:00");
		assertEquals(ChronoUnit.DAYS.between(modified, today), todayChildAge());
	}

	@Test
	public void todaysTipIsPostedWithoutTagsFromTheSessionsTable() {
		// At day 15, statuses "1" and "2" must post different tip texts. Day 5 must still post the
		// notification, with an empty text.
		start("1", "15", daysAgo(0));
		assertTip("Take folic acid every day.");
		start("2", "15", daysAgo(0));
		assertTip("Bathe your baby in warm water.");
		start("1", "5", daysAgo(0));
		assertTip("");
	}

	private static void assertTip(String text) {
		Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10800000);
		assertEquals("Tip of today", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(TabhostActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent()
				.getClassName());
	}
}
