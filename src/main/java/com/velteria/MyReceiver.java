/*
 * On each broadcast, builds and posts one notification whose text is the title stored in
 * ListActivity's preferences. A channel is created first, and a tap on the notification opens
 * SplashActivity.
 */
package com.velteria;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the reminder that ListActivity's alarm asks for, with the title it stored.
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String CHANNEL = "news";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Falls back to ListActivity's static titleforNotification when no title is stored under
		// that key.
		String title = context.getSharedPreferences(ListActivity.PREFS_NAME, Context.MODE_PRIVATE)
				.getString("title", ListActivity.titleforNotification);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A channel must exist before posting on API 26 and later, and creating one with an id
		// that already exists adds no second channel.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL,
				context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));

		// A tap opens SplashActivity, so the feed is fetched again; setAutoCancel removes the
		// notification on that tap.
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, SplashActivity.class), 0);

		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(title)
				.setAutoCancel(true)
				.setContentIntent(open)
				.build();
		// The fixed id 0 makes each new reminder replace the previous one rather than stack.
		manager.notify(0, notification);
	}

}
