/*
 * Base for screens that fixes the setup order. onCreate sets the layout, optionally locks
 * portrait, and then calls linkUI, init, setData and setActions in turn, so init can rely on views
 * being wired. views looks up children beneath the content root.
 */
package com.daltetec.box.x_base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calleza.box.R;

public abstract class BaseActivity extends FragmentActivity
{
	protected ViewHolder views;
	protected FragmentManager fragmentManager;

	// ========================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		fragmentManager = getSupportFragmentManager();

		// Returning -1 from getLayoutResId skips setContentView and leaves the content root empty.
		if (getLayoutResId() != -1) setContentView(getLayoutResId());
		// make the app portrait only
		if(getResources().getBoolean(R.bool.portrait_only))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		linkUI();
		init();
		setData();
		setActions();

	}

	// ========================================================================================

	protected abstract int getLayoutResId();

	// ========================================================================================

	protected void linkUI()
	{
		views = new ViewHolder(findViewById(android.R.id.content));
	}

	// ========================================================================================

	protected void init() {}

	protected void setData() {}

	protected void setActions() {}

	// ========================================================================================

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);

		// Passing a View rebuilds views over the new content. setContentView with a layout id does
		// not go through this override, which is why onCreate calls linkUI itself.
		linkUI();
	}

	// ========================================================================================
}
