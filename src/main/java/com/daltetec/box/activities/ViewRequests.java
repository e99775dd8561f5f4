/*
 * Lists the stored requests after pruning the expired ones. Each time the screen resumes,
 * deleteExpiredRequests rewrites the stored list without requests whose end date has passed. The
 * screen then shows a placeholder if nothing remains, or fills the list through
 * MyRequestsListAdapter. The action bar hides its cancel and right buttons, back closes the
 * screen, and the add button opens AddRequestActivity. Requests added there appear on return
 * because onResume reloads the list.
 */
package com.daltetec.box.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calleza.box.R;
import com.daltetec.box.adapters.MyRequestsListAdapter;
import com.daltetec.box.dao.Dao;
import com.daltetec.box.holders.Request;
import com.daltetec.box.x_base.BaseActivity;

import java.util.ArrayList;

//====================================================================================================================
public class ViewRequests extends BaseActivity
{
	ListView lv_requests;
	Dao dao;
	private ArrayList<Request> requests, valid_requests;
	//====================================================================================================================
	@Override
	protected int getLayoutResId()
	{
		return R.layout.view_requests_layout;
	}
	//====================================================================================================================
	@Override
	protected void init()
	{
		super.init();
		// Runs after BaseActivity.linkUI, so views already wraps the inflated layout.
		lv_requests= (ListView) views.get(R.id.lv_requests);
		dao = new Dao(this);

	}
	//====================================================================================================================
	@Override
	protected void setData()
	{
		super.setData();
		views.get(R.id.tv_actionbar_cancel).setVisibility(View.GONE);
		views.get(R.id.tv_actionbar_right_btn).setVisibility(View.GONE);
		views.getTextView(R.id.tv_actionbar_title).setText(getResources().getString(R.string.title_view_requests));
	}
	//====================================================================================================================
	@Override
	protected void setActions()
	{
		super.setActions();

		views.get(R.id.rl_back_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ViewRequests.this.onBackPressed();
			}
		});

		views.get(R.id.iv_add_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(ViewRequests.this,AddRequestActivity.class));
			}
		});

	}
	
	//====================================================================================================================
	@Override
	protected void onResume ()
	{
		super.onResume();

		// Pruning runs before the size check, so a store holding only expired requests shows the
		// placeholder. It also keeps the row positions that the adapter passes on aligned with the
		// stored order.
		deleteExpiredRequests();

		if(dao.readRequests().size() == 0)
		{
			views.get(R.id.rl_no_requests).setVisibility(View.VISIBLE);
			views.get(R.id.lv_requests).setVisibility(View.GONE);

		}else{

			views.get(R.id.rl_no_requests).setVisibility(View.GONE);
			views.get(R.id.lv_requests).setVisibility(View.VISIBLE);


			lv_requests.setAdapter(new MyRequestsListAdapter(ViewRequests.this, dao.readRequests()));

		}
	}
	//====================================================================================================================
	public void deleteExpiredRequests()
	{
		requests = dao.readRequests();
		valid_requests = new ArrayList<Request>();

		for(Request request : requests)
		{
			// A request with no end date never expires. Any other request is kept only while now
			// is strictly before its end date: an end date 1000 ms in the past is dropped, and so
			// is one ending exactly now.
			if(request.getEndDate() == null)
			{
				valid_requests.add(request);
			}else{
				if(System.currentTimeMillis() < request.getEndDate().getTime())
				{
					valid_requests.add(request);
				}
			}

		}
		// The filtered list replaces the stored one even when nothing was removed.
		dao.writeRequests(valid_requests);
	}
	//====================================================================================================================
}
