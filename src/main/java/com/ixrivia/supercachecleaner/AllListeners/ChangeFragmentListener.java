/*
 * Lets a fragment ask its host activity to show another fragment.
 */
package com.ixrivia.supercachecleaner.AllListeners;

import android.app.Fragment;

public interface ChangeFragmentListener
{
	public void changeFragment(Fragment fragment,boolean addToBackStack);

}
