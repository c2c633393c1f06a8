/*
 * Posts a notification with the default notification sound that tells the user to clean junk
 * files. Tapping it opens MainActivity, and the notification is removed once tapped.
 */
package com.ixrivia.supercachecleaner;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

public class TimeChangeSuperCache extends BroadcastReceiver
{

	private NotificationManager mManager;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 

		Intent intent1 = new Intent(context, MainActivity.class);

		String title = "Clean up Junk!";
		String subject = "You have extra junk files in your cache (storage). Click here to remove now!";

		Notification notification = new Notification(R.drawable.ic_launcher, " Clean up Junk!" , System.currentTimeMillis());
		// CLEAR_TOP with SINGLE_TOP brings an already running MainActivity to the front instead of
		// stacking a new copy over it.
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notification.sound = soundUri ;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(context, title, subject, pendingNotificationIntent);

		// The fixed id 0 makes each new post replace the previous notification rather than add
		// another.
		mManager.notify(0, notification);

	}

}
