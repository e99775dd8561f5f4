/*
 * Shows each Request as a list row holding its title, using the request_list_item layout passed to
 * BaseAdapter. Tapping the title opens ViewRequestDetailsActivity with the Request and its row
 * position as extras.
 */
package com.daltetec.box.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calleza.box.R;
import com.daltetec.box.activities.ViewRequestDetailsActivity;
import com.daltetec.box.holders.Request;
import com.daltetec.box.x_base.BaseAdapter;
import com.daltetec.box.x_base.ViewHolder;

import java.util.ArrayList;

public class MyRequestsListAdapter extends BaseAdapter<Request>
{
	
	/**
	 * Kept so the click listener can start the details activity after the constructor returns.
	 */
	Context context;
	public MyRequestsListAdapter(Context context, ArrayList<Request> dataSet)
	{
		super(context, R.layout.request_list_item, dataSet);
		this.context = context;
	}
	
	@Override
	protected void setData(ViewHolder views, final Request model, int pos)
	{
		TextView tv_request_title = views.getTextView(R.id.tv_request_title);
		tv_request_title.setText(model.getTitle());
	}
	
	
	@Override
	protected void setActions(final ViewHolder views, final Request model, final int pos)
	{
		views.get(R.id.tv_request_title).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The position goes with the Request so the details screen can name which stored
				// entry it came from; putExtra accepts the Request only because it is Serializable
				// or Parcelable.
				context.startActivity(new Intent(context, ViewRequestDetailsActivity.class).putExtra(ViewRequestDetailsActivity.REQUEST_DETAILS, model)
								.putExtra(ViewRequestDetailsActivity.POSITION, pos));
			}
		});
	}
	
	
}
