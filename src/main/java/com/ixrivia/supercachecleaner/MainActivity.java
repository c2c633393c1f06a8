/*
 * Hosts the app's fragments in one container and counts each fresh launch in default shared
 * preferences to decide whether to prompt for a rating or a share. onCreate stores the count, may
 * show one or both prompts, then adds MainScreenFragment. Later screen changes reach
 * replaceFragment through the static changeFragmentListener. The prompts write flags to the same
 * preferences, so a user who rated or shared is not asked again.
 */
package com.ixrivia.supercachecleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.ixrivia.supercachecleaner.AllListeners.ChangeFragmentListener;
import com.ixrivia.supercachecleaner.fragment.MainScreenFragment;

public class MainActivity extends Activity implements ChangeFragmentListener {
	int count = 0;
	Fragment currentFragment;
	/**
	 * Set to the current activity in onCreate, so fragments can request screen changes without a
	 * reference to it.
	 */
	public static ChangeFragmentListener changeFragmentListener;
	private SharedPreferences preffCheckRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		changeFragmentListener = this;
		preffCheckRate = PreferenceManager.getDefaultSharedPreferences(this);
		// A recreated activity, e.g. after rotation, is no new launch and gets its screen back from
		// the saved state.
		if (savedInstanceState != null) {
			return;
		}
		// Example: a stored 9 becomes 10, which is both even and a multiple of 5, so the rate
		// prompt and then the share prompt both show. A count of 4 shows only the rate prompt, and
		// 5 only the share prompt.
		count = preffCheckRate.getInt("count", 0);
		count++;
		SharedPrefDataCount("count", count);
		int purchase=preffCheckRate.getInt("purchase", 0);
		int purchaseShare=preffCheckRate.getInt("purchase_share", 0);


		if (count % 2 == 0&&purchase!=1) {

			rateApp(this);

		}
		if (count % 5 == 0&&purchaseShare!=1) {

			shareApp(this);

		}


		// Added to the back stack, so the first back press pops it and onBackPressed then finishes
		// the activity.
		addFragment(new MainScreenFragment(), true);
	}
	@SuppressLint("NewApi")
	private void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		currentFragment = fragment;

		// commitAllowingStateLoss avoids an exception when the commit lands after the state was
		// saved. The replace runs asynchronously because nothing executes pending transactions
		// here.
		ft.replace(R.id.fragment_view, currentFragment).commitAllowingStateLoss();

	}

	@SuppressLint("NewApi")
	public void addFragment(Fragment fragment, boolean addToBackStack) {
		FragmentManager mngr = getFragmentManager();

		FragmentTransaction ft = mngr.beginTransaction();

		if (addToBackStack) {
			ft.addToBackStack(null);
		}

		currentFragment = fragment;

		ft.add(R.id.fragment_view, currentFragment).commitAllowingStateLoss();
		// Runs the add at once, so the fragment is attached before this method returns.
		this.getFragmentManager().executePendingTransactions();


	}



	@Override
	public void changeFragment(Fragment fragment, boolean addToBackStack) {
		replaceFragment(fragment, addToBackStack);

	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
		// With the last entry popped the container would be empty, so the activity closes instead.
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		} 
	}
	

	/**
	 * Any failure while building or showing the dialog ends the method with no prompt. Rating sets
	 * purchase to 1, which stops later prompts, opens the store page and closes the activity. Not
	 * now only dismisses, so the prompt comes back on a later even launch.
	 */
	public void rateApp(Context con)
	{
		
		Dialog myDialog;

		try
		{
			myDialog = new Dialog(con,android.R.style.Theme_Translucent_NoTitleBar);
			myDialog.setContentView(R.layout.popuprate);
			try
			{
				myDialog.cancel();
				myDialog.dismiss();
			}
			catch (Exception e) {
			}
		}
		catch(Exception e)
		{
			e.getStackTrace();
			return;
		}
		try
		{
			myDialog.show();
		}
		catch(Exception e)
		{
			return;
		}
		try
		{
			final ImageView btn_rate=(ImageView) myDialog.findViewById(R.id.btn_rate);
			final ImageView btn_notNow=(ImageView) myDialog.findViewById(R.id.not_now);

			btn_rate.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					SharedPrefDataCount("purchase", 1);
					String url ="https://play.google.com/store/apps/details?id=com.ixrivia.supercachecleaner";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					finish();
					myDialog.dismiss();
					myDialog.cancel();

				}
			});
			btn_notNow.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					myDialog.dismiss();
					myDialog.cancel();

				}
			});
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

	}

	/**
	 * Same flow as rateApp with the share layout, which reuses the btn_rate and not_now ids.
	 * Sharing sets purchase_share to 1 and opens a chooser with the store link as plain text,
	 * leaving the activity open.
	 */
	public void shareApp(Context con)
	{

		Dialog myDialog;

		try
		{
			myDialog = new Dialog(con,android.R.style.Theme_Translucent_NoTitleBar);
			myDialog.setContentView(R.layout.popup_share);
			try
			{
				myDialog.cancel();
				myDialog.dismiss();
			}
			catch (Exception e) {
			}
		}
		catch(Exception e)
		{
			e.getStackTrace();
			return;
		}
		try
		{
			myDialog.show();
		}
		catch(Exception e)
		{
			return;
		}
		try
		{
			final ImageView btn_rate=(ImageView) myDialog.findViewById(R.id.btn_rate);
			final ImageView btn_notNow=(ImageView) myDialog.findViewById(R.id.not_now);

			btn_rate.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					SharedPrefDataCount("purchase_share", 1);
					String urlToShare ="https://play.google.com/store/apps/details?id=com.ixrivia.supercachecleaner";
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);

					MainActivity.this.startActivity(Intent.createChooser(intent, "Share with"));
					myDialog.dismiss();
					myDialog.cancel();

				}
			});
			btn_notNow.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					myDialog.dismiss();
					myDialog.cancel();

				}
			});
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

	}

	/**
	 * commit writes synchronously, so the value is stored before the caller continues. It goes to
	 * the same default preferences that onCreate reads.
	 */
	public void SharedPrefDataCount(String tag, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(tag, value);
		editor.commit();
	}

}
