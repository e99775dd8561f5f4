/*
 * Backs a list widget with an ArrayList, inflating one layout per row and leaving it to subclasses
 * to fill each row through setData and setActions. Both hooks receive a ViewHolder cached in the
 * row view's tag. The list is kept as given, not copied, so changes to it show on the next
 * getCount or getView.
 */
package com.daltetec.box.x_base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseAdapter<T> extends android.widget.BaseAdapter
{
	private ArrayList<T> dataSet;
	protected Context context;
	private int layoutResId;
	private LayoutInflater layoutInflater;

	public BaseAdapter(Context context, int layoutResId, ArrayList<T> dataSet)
	{
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
		this.dataSet = dataSet;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		// Only a fresh inflation creates a ViewHolder; a recycled row already carries one in its
		// tag, so id lookups happen once per row view.
		if (convertView == null)
		{
			// attachToRoot is false because the list adds the row itself; the parent is passed
			// only so the layout's params apply.
			convertView = layoutInflater.inflate(layoutResId, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// Both hooks run on every call, recycled row or not, so a subclass must reset anything a
		// previous item left on the row.
		setData(viewHolder, dataSet.get(pos), pos);
		setActions(viewHolder, dataSet.get(pos), pos);
		return convertView;
	}

	protected void setData(ViewHolder views, T item, int pos) {}

	protected void setActions(ViewHolder views, T item, int pos) {}

	@Override
	public int getCount()
	{
		return dataSet.size();
	}

	@Override
	public T getItem(int pos)
	{
		return dataSet.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		// The id is the position, so it follows the row's place in the list rather than the item.
		return pos;
	}
}
