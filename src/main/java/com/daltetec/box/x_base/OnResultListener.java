/*
 * Callback that receives a dialog's or popup's result code and data; the two codes equal Android's
 * Activity RESULT_OK and RESULT_CANCELED values.
 */
package com.daltetec.box.x_base;

import android.content.Intent;

public interface OnResultListener
{
	// ========================================================================================
	public static final int RESULT_OK = -1;
	public static final int RESULT_CANCELED = 0;
	
	// ========================================================================================
	void onResult(int resultCode, Intent data);
}
