/*
 * Follows a scheduled tip from start to end. SetupAlarm, given the Progress activity, must
 * register a wake-up alarm whose pending intent targets AlarmReceiver. Handing that intent to the
 * receiver must start AlarmService. Running the service must then post notification 1 that opens
 * IndexActivity. The steps run in this order because each one takes the intent that the previous
 * step left in Robolectric's shadows.
 */
package com.garbevan.goon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garbevan.goon.services.AlarmReceiver;
import com.garbevan.goon.services.AlarmService;
import com.garbevan.goon.services.SetupAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SetupAlarmTest {

	@Test
	public void alarmAtThaiTimeStartsServiceThatPostsTheTip() {
		Progress activity = Robolectric.buildActivity(Progress.class).setup().get();
		new SetupAlarm(activity, 7, "x", "5/3/2030", 9, 0, 0);

		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// RTC_WAKEUP means triggerAtTime is wall-clock milliseconds, hence the division by 1000
		// below.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// 5 March 2030 09:00 at GMT+7 is 02:00 UTC
		assertEquals(1898906400L, alarm.triggerAtTime / 1000);
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());

		new AlarmReceiver().onReceive(activity, broadcast);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());

		// create() then startCommand(flags 0, startId 1) runs onCreate and onStartCommand in the
		// order the system would.
		Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric keeps posted notifications by id; if nothing was posted with id 1 this is
		// null and the next line fails with a NullPointerException.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(activity.getString(R.string.album_name), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(activity.getString(R.string.tip_of_day), n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(IndexActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
