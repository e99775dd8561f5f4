/*
 * Caches child views of one root in a SparseArray keyed by view id, finding each with findViewById
 * on its first request; BaseAdapter keeps one per row in the row's tag, so recycled rows skip the
 * lookups.
 */
package com.daltetec.box.x_base;

import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up the views under a root view once and keeps them by id.
 */
public class ViewHolder
{
	private View root;
	private SparseArray<View> views = new SparseArray<View>();

	// ========================================================================================
	public ViewHolder(View root)
	{
		this.root = root;
	}

	// ========================================================================================
	public View get(int id)
	{
		View view = views.get(id);
		// A null result is stored too, but SparseArray.get returns null for it, so a missing id is
		// looked up again on every call.
		if (view == null)
		{
			view = root.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	// ========================================================================================
	public TextView getTextView(int id)
	{
		// The cast throws ClassCastException if the id names another kind of view.
		return (TextView) get(id);
	}

	public EditText getEditText(int id)
	{
		return (EditText) get(id);
	}

	public ImageView getImageView(int id)
	{
		return (ImageView) get(id);
	}

	// ========================================================================================
}
