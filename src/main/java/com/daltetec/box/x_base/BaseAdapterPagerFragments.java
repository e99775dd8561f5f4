package com.daltetec.box.x_base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Converts a dataSet to an Array of Fragments, by instantiating the fragmentType received in the constructor and passing data items to them as Arguments.
 * NOTE: 
 * either pass ready-made fragments, or pass the Fragment type and the dataSet; each fragment then gets one data item under dataKey.
 * If the data items extend BaseSerializable, the dataKey can be omitted: it is taken from the first item (get(0)) via getKey().*/

public class BaseAdapterPagerFragments extends FragmentStatePagerAdapter
{
	private ArrayList<? extends Serializable> fragmentsDataSet;
	private String dataKey;
	private Class<? extends Fragment> fragmentType;	
	private ArrayList<Fragment> givenFragments;




	public BaseAdapterPagerFragments(FragmentManager fm, Fragment[] fragments)
	{
		super(fm);
		this.givenFragments = new ArrayList<Fragment>();
		for(Fragment f : fragments)
		{
			givenFragments.add(f);
		}
	}



	public BaseAdapterPagerFragments(FragmentManager fm, Class<? extends Fragment> fragmentType, ArrayList<? extends BaseSerializable> dataSet)
	{
		this(fm, fragmentType, dataSet, dataSet.get(0).getKey());
	}



	public BaseAdapterPagerFragments(FragmentManager fm, Class<? extends Fragment> fragmentType, ArrayList<? extends Serializable> dataSet, String dataKey)
	{
		super(fm);
		this.fragmentType = fragmentType;
		this.dataKey = dataKey;
		this.fragmentsDataSet = dataSet;
	}


	@Override
	public Fragment getItem(int pos)
	{
		Fragment fragment = null;
		if (givenFragments != null)
		{
			fragment = givenFragments.get(pos);
		} else
		{
			try
			{
				fragment = this.fragmentType.newInstance();
				Bundle args = new Bundle();
				args.putSerializable(dataKey, fragmentsDataSet.get(pos));
				fragment.setArguments(args);
			}
			catch(Exception e)
			{
				fragment = null;
			}

		}
		return fragment;
	}


	@Override
	public CharSequence getPageTitle(int pos)
	{
		return this.getItem(pos) instanceof BaseFragment ? ((BaseFragment)this.getItem(pos)).getTitle() : super.getPageTitle(pos);
	}



	@Override
	public int getCount()
	{
		return givenFragments != null ? givenFragments.size() : fragmentsDataSet.size();
	}




}
