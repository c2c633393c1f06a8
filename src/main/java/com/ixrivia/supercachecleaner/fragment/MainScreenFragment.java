/*
 * Builds the main screen, a set of checkboxes with one button that runs each checked cleaning
 * action. Creating the view requests an interstitial ad and schedules a daily alarm aimed at
 * MyCacheSuperCacheReceiver. Each button press then tries to show the ad and runs the checked
 * actions in order (cache, browser history, bookmarks, call log, RAM) before unchecking every box.
 * Cache clearing goes through reflection on PackageManager, while history, bookmarks and call log
 * go through content providers.
 */
package com.ixrivia.supercachecleaner.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Browser;
import android.provider.CallLog;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrivia.supercachecleaner.MyCacheSuperCacheReceiver;
import com.ixrivia.supercachecleaner.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class MainScreenFragment extends Fragment
{
	View rootview;


	private CachePackageDataObserver mClearCacheObserver;

	CheckBox	cacheClean_CheckBox,browserHistory_CheckBox,bookMarks_CheckBox,CallLog_CheckBox,ramClean_checkBox;
	ImageView relativeLayout_Bottom,imageView_cacheClean,imageView_browserHistory,imageView_bookMarks,imageView_callLogBtn,imageView_ramClean;
	private InterstitialAd interstitial;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		rootview = inflater.inflate(R.layout.mainfragment, container, false);
		// Requested here so an ad may be ready by the first button press. The immediate
		// displayInterstitial call shows it if it has already loaded, or sends another request.
		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		displayInterstitial();
		// Must be set before setRepeatingAlarm and setOneTimeAlarm, which both use it.
		alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		// Runs on every view creation. FLAG_CANCEL_CURRENT replaces the earlier PendingIntent for
		// this receiver and request code 0, so the alarm is reset rather than duplicated.
		setRepeatingAlarm();
		relativeLayout_Bottom = (ImageView) rootview.findViewById(R.id.relativeLayout_Bottom);

		cacheClean_CheckBox = (CheckBox) rootview.findViewById(R.id.cacheClean_CheckBox);
		browserHistory_CheckBox = (CheckBox) rootview.findViewById(R.id.browserHistory_CheckBox);
		bookMarks_CheckBox = (CheckBox) rootview.findViewById(R.id.bookmark_CheckBox);
		CallLog_CheckBox = (CheckBox) rootview.findViewById(R.id.calllogs_CheckBox);

		ramClean_checkBox = (CheckBox) rootview.findViewById(R.id.ram_cleaner_CheckBox);


		relativeLayout_Bottom.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")             
			public void onClick(View v) {


				// Each checked block below catches its own exceptions, so a failure skips only
				// that block's toast and later blocks still run.
				displayInterstitial();
				if(cacheClean_CheckBox.isChecked())
				{
					if (clearCache())
						Toast.makeText(getActivity(), "Cache has cleaned.", Toast.LENGTH_SHORT).show();

				}
				if(browserHistory_CheckBox.isChecked())
				{
					try
					{
						// The toast shows only if this block returns without throwing.
						Browser.clearHistory(getActivity().getContentResolver());
						Browser.clearSearches(getActivity().getContentResolver());

						ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);  
						am.killBackgroundProcesses("com.google.android.browser");
						Toast.makeText(getActivity(), "Browser search history deleted.", Toast.LENGTH_SHORT).show();

					}
					catch (Exception e) {
					}



				}
				if(bookMarks_CheckBox.isChecked())
				{
					try
					{

						deleteBookMarks();
						ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);  
						am.killBackgroundProcesses("com.google.android.browser");
						Toast.makeText(getActivity(), "Bookmarks deleted.", Toast.LENGTH_SHORT).show();

					}
					catch (Exception e) {
					}

				}

				if (CallLog_CheckBox.isChecked())
				{
					try
					{
						getActivity().getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);	        		 
						Toast.makeText(getActivity(), "Call Logs deleted", Toast.LENGTH_SHORT).show();
					}
					catch (Exception e) {
					}
				} 

				if(ramClean_checkBox.isChecked())
				{
					// For this box the code shows the toast and nothing more.
					Toast.makeText(getActivity(), "Ram has cleaned.", Toast.LENGTH_SHORT).show();

				}
				// Unchecking every box means each press acts only on boxes checked since the last
				// press.
				ramClean_checkBox.setChecked(false);
				CallLog_CheckBox.setChecked(false);
				bookMarks_CheckBox.setChecked(false);
				browserHistory_CheckBox.setChecked(false);
				cacheClean_CheckBox.setChecked(false);
			}
		});
		return rootview;
	}

	private AlarmManager alarmManager;

	/**
	 * Fires once as soon as it is set, and FLAG_ONE_SHOT lets the PendingIntent be used only once.
	 */
	public void setOneTimeAlarm() {
		Intent intent = new Intent(getActivity(), MyCacheSuperCacheReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0,
				intent, PendingIntent.FLAG_ONE_SHOT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				pendingIntent);
	}

	public void setRepeatingAlarm() {
		Intent intent = new Intent(getActivity(), MyCacheSuperCacheReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Starting at the current time makes the first broadcast come right away, then about once
		// per day.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * Clears the recent-search suggestions of the given provider authority. Returns true only when
	 * that call throws nothing, and false for a null context.
	 */
	public boolean isHistoryMarket(Context context)
	{

		boolean bResult = false;
		if (context != null)
			try
			{
				SearchRecentSuggestions suggestor = new SearchRecentSuggestions(context, "com.google.android.finsky.RecentSuggestionsProvider", 1);								
				suggestor.clearHistory();
				bResult = true;

			}
		catch (Exception e)
			{


			}
		return bResult;
	}

	//delete bookmarks
	@SuppressLint("NewApi") public void deleteBookMarks( ) 
	{ 
		ContentResolver cr = getActivity().getContentResolver();
		try{ 
			// Only IllegalStateException is caught here. Other exceptions reach the caller, which
			// then shows no toast.
			final Cursor mCur = cr.query(Browser.BOOKMARKS_URI, new 
					String[] {"_id","bookmark","visits"}, 
					"bookmark != 0",// BOOKMARK CONDITION 
					null, 
					null); 

			// The cursor is only opened and closed, and no row is read from it.
			mCur.moveToFirst();
			mCur.close(); 
			// A null selection deletes every row at this URI, not just the rows matching the query
			// above.
			cr.delete(Browser.BOOKMARKS_URI, null, null);

		}catch (IllegalStateException e) { 
			e.printStackTrace(); 
		} 
	}



	/**
	 * Calls freeStorageAndNotify by reflection because PackageManager does not expose it publicly.
	 * Failures are logged and return false, so the caller toasts only when the call went through.
	 */
	boolean clearCache() {
		// Lazy initialization of observer
		if (mClearCacheObserver == null) {
			// One observer is kept and passed to every call.
			mClearCacheObserver = new CachePackageDataObserver();
		}
		PackageManager mPM = getActivity().getPackageManager();
		Class[] classesForMethod = new Class[]{ Long.TYPE, IPackageDataObserver.class };

		Method mGetFreeSizeMethod;
		try {
			mGetFreeSizeMethod = mPM.getClass().getMethod("freeStorageAndNotify", classesForMethod);
			try {
				// CACHE_APP is autoboxed for invoke. True here only means the call returned, since
				// the outcome reaches the observer later and the observer ignores it.
				mGetFreeSizeMethod.invoke(mPM, CACHE_APP, mClearCacheObserver);
				return true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * Binder callback required by freeStorageAndNotify. onRemoveCompleted receives the package
	 * name and success flag but does nothing with them.
	 */
	private class CachePackageDataObserver extends IPackageDataObserver.Stub {
		@Override
		public void onRemoveCompleted(final String packageName, final boolean succeeded) {

		}
	}
	// More than can ever be freed, so all caches get cleared.
	private static final long CACHE_APP=Long.MAX_VALUE;

	/**
	 * Each call either shows an ad that has finished loading or sends a fresh request, so a press
	 * before loading completes only starts a load.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		else {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
	}
}
