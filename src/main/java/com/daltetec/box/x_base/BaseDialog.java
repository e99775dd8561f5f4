/*
 * Base for dialog fragments that runs the same hook order as BaseActivity, in onActivityCreated
 * once the view exists. A result stored with setResult goes to the optional listener when the
 * dialog detaches. If setResult is never called, the listener gets code 0, which equals
 * OnResultListener.RESULT_CANCELED, and null data.
 */
package com.daltetec.box.x_base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog extends DialogFragment
{

	protected ViewHolder views;
	private Intent resultData;
	private int resultCode = 0;
	private OnResultListener onResultListener;
	protected BaseActivity parentActivity;

	// ================================================
	public BaseDialog(OnResultListener onResultListener)
	{
		this.onResultListener = onResultListener;
	}
	
	// ================================================
	public BaseDialog()
	{
		this(null);
	}
	
	// ================================================
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The title must be removed before the content is inflated and shown. A layout id of -1
		// yields no view, and linkUI then wraps null.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return getLayoutResId() != -1 ? inflater.inflate(getLayoutResId(), container, false) : null;
	}

	// ================================================
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
		parentActivity = (BaseActivity) getActivity();

		linkUI();
		init();
		setData();
		setActions();
	}

	// ================================================
	protected abstract int getLayoutResId();

	// ================================================
	protected void linkUI()
	{
		views = new ViewHolder(getView());
	}

	// ========================================================================================

	protected void init() {}

	protected void setData() {}

	protected void setActions() {}

	// ================================================
	protected void setResult(int resultCode, Intent data)
	{
		this.resultCode = resultCode;
		resultData = data;
	}

	// ================================================
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		// A configuration change such as rotation detaches the dialog without delivering a result,
		// so the listener fires only when the detach is not part of a recreation.
		if(onResultListener != null && !getActivity().isChangingConfigurations()) onResultListener.onResult(resultCode, resultData);
	}
	// ================================================
}
