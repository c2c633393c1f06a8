package com.ixrivia.supercachecleaner;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MyCacheSuperCacheReceiver. Hands the reminder on to TimeChangeSuperCache, which posts
 * the notification, then stops itself.
 */
public class AlarmSuperCacheService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendBroadcast(new Intent(this, TimeChangeSuperCache.class));
		stopSelf();
		return START_NOT_STICKY;
	}
}
