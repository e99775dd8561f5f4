/*
 * Base for fragments that name their own page. In BaseScreensTest a pager adapter takes its page
 * titles from getTitle, and a plain Fragment gets a null title.
 */
package com.daltetec.box.x_base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment
{
	// ========================================================================================
	/** The title of this fragment's page. */
	public abstract String getTitle();

	// ========================================================================================
}
