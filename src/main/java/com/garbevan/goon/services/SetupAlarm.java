/*
 * Schedules a one-shot wake-up alarm that, at a given date and time read as GMT+7, broadcasts to
 * AlarmReceiver with the item name and id as extras. All of the work happens in the constructor,
 * which keeps the AlarmManager in a field.
 */
package com.garbevan.goon.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class SetupAlarm {
		AlarmManager amManager;
		public SetupAlarm(Activity activity, int itemId, String itemName, String itemDate, int hour, int min, int second) {
			  Intent intent = new Intent(activity,
                      AlarmReceiver.class);
              intent.setAction("com.devtab.thairadio.alarm.ACTION");
              intent.putExtra("RADIO_PROG", itemName);
              intent.putExtra("ITEM_ID", String.valueOf(itemId));
              // The item id is the request code, so each item gets its own alarm. Scheduling the
              // same id again replaces the earlier alarm and its extras.
              PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, itemId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
              // The calendar starts at the current instant, so fields that are not set below, such
              // as milliseconds, keep their current values.
              Calendar calendar = Calendar.getInstance();
              // Setting the zone first makes the hour, minute and second below count as GMT+7
              // wall-clock time, whatever the device's zone.
              calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
              // itemDate is expected as day/month/year
              String[] itemsDate = itemDate.split("/");
              // A string with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
              // part that is not a number throws NumberFormatException.
              int _day = Integer.parseInt(itemsDate[0]);
              int _month = Integer.parseInt(itemsDate[1]);
              int _year = Integer.parseInt(itemsDate[2]);
              // Calendar months start at zero, so a month part of 3 becomes index 2, which is
              // March.
              calendar.set(Calendar.MONTH, _month - 1);
              calendar.set(Calendar.YEAR, _year);
              calendar.set(Calendar.DAY_OF_MONTH, _day);
              calendar.set(Calendar.HOUR_OF_DAY, hour);
              calendar.set(Calendar.MINUTE, min);
              calendar.set(Calendar.SECOND, second);
              long alarmTime = calendar.getTimeInMillis();
              amManager = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
              // RTC_WAKEUP wakes the device when the wall-clock time arrives, and a time already
              // past fires almost at once.
              amManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		}
}
