/*
 * Shows a single notification whose title is the album name and whose text is the tip of the day,
 * and tapping it opens IndexActivity. Each start request builds and posts the notification, then
 * stops the service for that request. The service cannot be bound, so it only runs when started.
 */
package com.garbevan.goon.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.garbevan.goon.IndexActivity;
import com.garbevan.goon.R;

public class AlarmService extends Service {
    private NotificationManager notificationManager;
    /**
     * A fixed id means each new notification replaces the one already shown rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;
    private PendingIntent pendingIntent;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per start request, on the main thread.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        final Context context = getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mIntent = new Intent(AlarmService.this, IndexActivity.class);
        this.pendingIntent = PendingIntent.getActivity(context, 0, mIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        // The content intent set below makes a tap on the notification launch IndexActivity.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AlarmService.this);
        builder.setContentTitle(this.getString(R.string.album_name));
        builder.setContentText(this.getString(R.string.tip_of_day));
        builder.setSmallIcon(R.drawable.icon_goon);
        builder.setContentIntent(this.pendingIntent);
        AlarmService.this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmService.this.notificationManager.notify(NOTIFICATION_ID, builder.build());
        // nothing is left to do once the notification is posted
        stopSelf(startId);
    }
}
