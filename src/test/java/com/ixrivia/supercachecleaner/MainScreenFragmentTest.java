/*
 * Robolectric tests of the main screen fragment's cleaning, of its daily reminder and of
 * isHistoryMarket. Two HostProvider instances stand under the "browser" and "call_log" authorities
 * and count deletions. Clicking the bottom layout runs each checked action, shows one toast per
 * action, then unchecks every box. The reminder test follows the alarm set at launch through a
 * started AlarmSuperCacheService to the notification, whose tap opens MainActivity.
 */
package com.ixrivia.supercachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.ixrivia.supercachecleaner.fragment.MainScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenFragmentTest {
	/**
	 * The ram box is last, so the loop over the first four checks every box except it.
	 */
	static final int[] BOXES = { R.id.cacheClean_CheckBox, R.id.browserHistory_CheckBox,
			R.id.bookmark_CheckBox, R.id.calllogs_CheckBox, R.id.ram_cleaner_CheckBox };

	@Test
	public void cleanRunsCheckedActionsThenUnchecksAll() {
		// The providers are registered before launch so that the fragment's deletes reach them.
		HostProvider bookmarks = Robolectric.buildContentProvider(HostProvider.class).create("browser").get();
		HostProvider calls = Robolectric.buildContentProvider(HostProvider.class).create("call_log").get();
		MainActivity activity = MainActivityTest.launch(0);

		((CheckBox) activity.findViewById(R.id.ram_cleaner_CheckBox)).setChecked(true);
		// With only the ram box checked, one toast shows and neither provider loses its row.
		activity.findViewById(R.id.relativeLayout_Bottom).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Ram has cleaned."));
		assertEquals(1, bookmarks.rows);
		assertEquals(1, calls.rows);

		for (int i = 0; i < 4; i++) {
			((CheckBox) activity.findViewById(BOXES[i])).setChecked(true);
		}
		activity.findViewById(R.id.relativeLayout_Bottom).performClick();
		// Toast counts add up across clicks: 1 from the first click plus 4 now makes 5, which
		// shows that the ram box was unchecked after the first click.
		assertEquals(5, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Cache has cleaned."));
		assertTrue(ShadowToast.showedToast("Browser search history deleted."));
		assertTrue(ShadowToast.showedToast("Bookmarks deleted."));
		assertTrue(ShadowToast.showedToast("Call Logs deleted"));
		assertEquals(0, bookmarks.rows);
		assertEquals(0, calls.rows);
		for (int box : BOXES) {
			assertFalse(((CheckBox) activity.findViewById(box)).isChecked());
		}
	}

	@Test
	public void mainScreenSchedulesReminderThatPostsNotification() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivityTest.launch(0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Launching the main screen has already set a repeating alarm, and its interval must be
		// one day.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		// Firing sends the alarm's pending intent, and idling the main looper delivers it to the
		// receiver that starts the service.
		alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AlarmSuperCacheService.class.getName(), started.getComponent().getClassName());

		// Robolectric only records started services, so the service is built and run by hand; its
		// start command broadcasts to TimeChangeSuperCache.
		Service service = Robolectric.buildService(AlarmSuperCacheService.class, started).create().startCommand(0, 1).get();
		// Idling delivers that broadcast, which posts the notification.
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The notification is looked up by id 0.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Clean up Junk!", shadowOf(notification).getContentTitle());
		// The saved intent is what the pending intent would launch when the notification is
		// tapped.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void isHistoryMarketFalseOnlyWithoutContext() {
		MainScreenFragment screen = new MainScreenFragment();
		assertTrue(screen.isHistoryMarket(RuntimeEnvironment.getApplication()));
		// With no context the check gives false, while any real context gives true.
		assertFalse(screen.isHistoryMarket(null));
	}
}
