/*
 * A subclass supplies both the delay and the follow-up step. onCreate runs the base setup first
 * and then schedules the step, so the step always runs after the screen's first creation pass.
 */
package com.daltetec.box.x_base;

import android.os.Bundle;
import android.os.Handler;

/**
 * A screen that calls onAllOperationsDone() getTimeOut() milliseconds after it is created.
 */
public abstract class BaseActivitySplash extends BaseActivity
{
	// ========================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The Handler binds to the looper of the thread running onCreate, the main thread;
		// LaunchTest advances that looper by 1000 ms so this callback fires.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onAllOperationsDone();
			}
		}, getTimeOut());
	}

	// ========================================================================================

	protected abstract int getTimeOut();

	protected abstract void onAllOperationsDone();

	// ========================================================================================
}
