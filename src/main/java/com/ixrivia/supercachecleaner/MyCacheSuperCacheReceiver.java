/*
 * Each received broadcast starts AlarmSuperCacheService. The repeating alarm set in
 * MainScreenFragment targets this receiver.
 */
package com.ixrivia.supercachecleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyCacheSuperCacheReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		 context.startService(new Intent(context, AlarmSuperCacheService.class));
	}
}
