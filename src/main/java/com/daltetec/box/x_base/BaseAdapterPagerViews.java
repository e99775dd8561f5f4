/*
 * Pager adapter that builds one page per data item from a single layout and recycles page views.
 * destroyItem parks a removed view in convertableViews, and instantiateItem reuses it before
 * inflating a new one. The ViewHolder stored as the view's tag travels with it, and subclasses
 * fill each page through setData and then setActions.
 */
package com.daltetec.box.x_base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseAdapterPagerViews<T> extends PagerAdapter
{
	private ArrayList<T> pageViewsDataSet;
	private ArrayList<View> convertableViews;
	protected Context context;
	private int layoutResId;
	private LayoutInflater layoutInflater;
	
	
public BaseAdapterPagerViews(Context context, int layoutResId, ArrayList<T> dataSet)
	{
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertableViews = new ArrayList<View>();
		this.layoutResId = layoutResId;
		pageViewsDataSet = dataSet;
	}

	public Object instantiateItem(ViewGroup container, int pos)
	{
		View pageView;
		if (convertableViews.isEmpty())
		{
			pageView = layoutInflater.inflate(layoutResId, null);
			pageView.setTag(new ViewHolder(pageView));
		} else
		{
			// A reused view still shows its previous item, so setData and setActions must set
			// every field they touch.
			pageView = convertableViews.remove(0);
		}
		ViewHolder viewHolder = (ViewHolder) pageView.getTag();
		setData(viewHolder, pageViewsDataSet.get(pos), pos);
		setActions(viewHolder, pageViewsDataSet.get(pos), pos);
		container.addView(pageView);
		return pageView;
	}
	protected void setData(ViewHolder views, T item, int pos) {}

	protected void setActions(ViewHolder views, T item, int pos) {}
	
	@Override
	public void destroyItem(ViewGroup container, int pos, Object object)
	{
		container.removeView((View) object);
		convertableViews.add((View) object);

	}

	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public int getCount()
	{
		return pageViewsDataSet.size();
	}


}
