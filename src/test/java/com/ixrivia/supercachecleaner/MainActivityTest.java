/*
 * Robolectric tests of MainActivity that fake earlier launches by presetting the "count"
 * preference, then start the activity from the launcher intent. They check that each launch bumps
 * the counter, that a rating prompt shows on every second launch until "purchase" is set, and that
 * the fifth launch offers a share prompt that writes "purchase_share". A last test swaps fragments
 * through MainActivity.changeFragmentListener, using the PhoneBack shadow so that back pops the
 * fragment stack before it closes the activity.
 */
package com.ixrivia.supercachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrivia.supercachecleaner.fragment.MainScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String STORE = "https://play.google.com/store/apps/details?id=com.ixrivia.supercachecleaner";

	/** Starts the app as the launcher does, after the given number of earlier launches. */
	static MainActivity launch(int earlierLaunches) {
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the activity reads this count when it is created.
		prefs().edit().putInt("count", earlierLaunches).commit();
		// The intent comes from the package manager, so the activity gets the same main entry
		// intent a phone's launcher sends.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume, so the launch code and the
		// first fragment have both run.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void launchCountsAndShowsMainScreen() {
		MainActivity activity = launch(0);
		// Going from 0 to 1 shows that one launch adds exactly one.
		assertEquals(1, prefs().getInt("count", 0));
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_view) instanceof MainScreenFragment);
		assertTrue(activity.findViewById(R.id.ram_cleaner_CheckBox).isShown());
		assertNull(ShadowDialog.getLatestDialog());

		// Turning the phone recreates the activity: no new launch and still one main screen.
		activity = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup().recreate().get();
		// The fresh build counts as the second launch, but recreate() adds none, so the count
		// stays at 2.
		assertEquals(2, prefs().getInt("count", 0));
		// One fragment shows that recreating restores the main screen rather than adding a second
		// copy.
		assertEquals(1, activity.getFragmentManager().getFragments().size());
	}

	@Test
	public void ratePromptOnEverySecondLaunchUntilRated() {
		// launch(1) is the second launch, so the prompt shows; not_now only dismisses it and
		// stores nothing.
		launch(1);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.not_now).performClick();
		assertFalse(prompt.isShowing());

		// The fourth launch prompts again because not_now left "purchase" unset.
		MainActivity activity = launch(3);
		prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.btn_rate).performClick();
		// Rating stores purchase = 1, opens the store page and finishes the activity.
		assertEquals(1, prefs().getInt("purchase", 0));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		assertTrue(activity.isFinishing());

		launch(5);
		// On the sixth launch the latest dialog is still the fourth launch's, so no new prompt was
		// made once "purchase" was set.
		assertSame(prompt, ShadowDialog.getLatestDialog());
	}

	@Test
	public void sharePromptOnFifthLaunchOffersStoreLink() {
		// The fifth launch shows the share prompt, whose confirm button reuses the btn_rate id.
		MainActivity activity = launch(4);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
		assertEquals(1, prefs().getInt("purchase_share", 0));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The started intent is a chooser, which carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
		// Unlike rating, sharing leaves the activity open.
		assertFalse(activity.isFinishing());
	}

	/** Robolectric's Activity.onBackPressed only finishes; a phone's pops the fragment stack first. */
	@Implements(Activity.class)
	public static class PhoneBack extends ShadowActivity {
		@RealObject Activity real;

		@Implementation
		protected void onBackPressed() {
			// Calling through the reflector with @Direct runs the real framework method rather
			// than this shadow, which would recurse.
			reflector(ActivityReflector.class, real).onBackPressed();
		}

		@ForType(Activity.class)
		interface ActivityReflector {
			@Direct
			void onBackPressed();
		}
	}

	@Test
	@Config(shadows = PhoneBack.class)
	public void fragmentsSwitchScreensAndBackClosesOnEmptyStack() {
		MainActivity activity = launch(0);
		Fragment other = new Fragment();
		// Passing true makes the swap undoable with back, as the assertions after it show.
		MainActivity.changeFragmentListener.changeFragment(other, true);
		// Fragment transactions commit asynchronously, so this applies the swap before the check.
		activity.getFragmentManager().executePendingTransactions();
		assertSame(other, activity.getFragmentManager().findFragmentById(R.id.fragment_view));

		// The first back press pops the swap and returns to the main screen.
		activity.onBackPressed();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_view) instanceof MainScreenFragment);
		assertFalse(activity.isFinishing());
		// With the stack empty, the next press finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
