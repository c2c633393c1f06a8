package com.ixrivia.supercachecleaner;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the app in Robolectric as a phone's launcher does and prints what its first
 * screen shows. -Dlaunch=N starts it as the Nth launch. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		MainActivity activity = MainActivityTest.launch(Integer.getInteger("launch", 1) - 1);
		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView());
		Dialog prompt = ShadowDialog.getLatestDialog();
		if (prompt != null && prompt.isShowing()) {
			System.out.println("== prompt");
			print(prompt.getWindow().getDecorView());
		}
	}

	static void print(View view) {
		if (view instanceof CheckBox) {
			CheckBox box = (CheckBox) view;
			System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println("(" + view.getContentDescription() + ")");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
