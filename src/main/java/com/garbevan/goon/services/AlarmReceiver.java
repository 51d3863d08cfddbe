package com.garbevan.goon.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that SetupAlarm schedules and starts AlarmService, which posts the tip
 * notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only starts the service; the received intent's extras are not passed on.
		context.startService(new Intent(context, AlarmService.class));
	}
}
