/*
 * Base for popup windows anchored to a view. The constructor inflates the layout, measures it and
 * turns the two alignments into offsets for showAsDropDown, which by default puts the popup's
 * top-left corner at the anchor's bottom-left corner. show displays the window and then runs
 * linkUI, init, setData and setActions. A subclass stores a result with setResult, and dismissal
 * passes it to the optional listener, with code 0 and null data when none was set.
 */
package com.daltetec.box.x_base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

public abstract class BasePopup
{
	private OnResultListener onResultListener;
	private Intent arguments, resultData;
	private int resultCode = 0;
	private View anchor;
	private int popupXOff, popupYOff;
	protected ViewHolder views;
	protected PopupWindow popupWindow;
	// ========================================================================================
	protected enum HorizontalAlignment
	{
		AlignLeft, AlignRight, Center, ToLeftOf, ToRightOf;
	}
	
	// ========================================================================================
	protected enum VerticalAlignment
	{
		AlignTop, AlignBottom, Center, Above, Below;
	}
	
	// ========================================================================================
	public BasePopup(View anchor, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment, Intent arguments)
	{
		this(anchor, horizontalAlignment, verticalAlignment, arguments, null);
	}
	
	// ========================================================================================
	public BasePopup(View anchor, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment)
	{
		this(anchor, horizontalAlignment, verticalAlignment, null, null);
	}
	
	// ========================================================================================
	public BasePopup(View anchor, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment, Intent arguments, OnResultListener onResultListener)
	{
		this.anchor = anchor;
		this.arguments = arguments;
		this.onResultListener = onResultListener;
		// The anchor's parent serves as inflation root only so that layout parameters resolve;
		// attachToRoot false keeps the content out of it. The anchor must already have a parent
		// that is a ViewGroup.
		View content = LayoutInflater.from(anchor.getContext()).inflate(getLayoutResId(), ((ViewGroup) anchor.getParent()), false);
		// Measuring with 0, which is MeasureSpec UNSPECIFIED, gives the content's natural size for
		// the offset maths. The anchor must already be laid out, since an unmeasured anchor
		// reports a width and height of 0.
		content.measure(0, 0);
		switch (horizontalAlignment)
		{
		case AlignLeft:
			popupXOff = 0;
			break;
		case AlignRight:
			// Lines up the right edges: an anchor 200 wide and content 80 wide give an x offset of
			// 120.
			popupXOff = anchor.getWidth() - content.getMeasuredWidth();
			break;
		case Center:
			popupXOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
			break;
		case ToLeftOf:
			popupXOff = -content.getMeasuredWidth();
			break;
		case ToRightOf:
			popupXOff = anchor.getWidth();
			break;
		}
		switch (verticalAlignment)
		{
		case AlignTop:
			popupYOff = -anchor.getHeight();
			break;
		case AlignBottom:
			// Pulling up by the content height puts the popup's bottom on the anchor's bottom.
			popupYOff = -content.getMeasuredHeight();
			break;
		case Center:
			// Centres vertically. An anchor 40 high and content 100 high give -70, so the popup's
			// top sits 30 above the anchor's top and its middle on the anchor's middle.
			popupYOff = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
			break;
		case Above:
			popupYOff = -(anchor.getHeight() + content.getMeasuredHeight());
			break;
		case Below:
			popupYOff = 0;
			break;
		}
		
		popupWindow = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A non-null background, together with the focusable flag above, lets outside touches and
		// the back key dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(0);
		
		popupWindow.setOnDismissListener(new OnDismissListener()
		{
			
			@Override
			public void onDismiss()
			{
				// Runs on every dismissal, whether it comes from dismiss() or from the window
				// itself.
				if(BasePopup.this.onResultListener != null) BasePopup.this.onResultListener.onResult(BasePopup.this.resultCode, BasePopup.this.resultData);
			}
		});
	}
	
	// ========================================================================================
	protected abstract int getLayoutResId();
	
	// ========================================================================================
	public void show()
	{
		popupWindow.showAsDropDown(anchor, popupXOff, popupYOff);

		// The hooks run after the window is shown and again on every call to show, so views is
		// rebuilt each time.
		linkUI();
		init();
		setData();
		setActions();
	}
	
	// ========================================================================================
	protected void linkUI()
	{
		views = new ViewHolder(popupWindow.getContentView());
	}
	
	// ========================================================================================
	
	protected void init()
	{}
	
	// ========================================================================================
	
	protected void setData()
	{}
	
	// ========================================================================================
	
	protected void setActions()
	{}
	
	// ========================================================================================
	protected Context getContext()
	{
		return popupWindow.getContentView().getContext();
	}
	
	// ========================================================================================
	protected Intent getArguments()
	{
		return arguments;
	}
	
	// ========================================================================================
	protected void setResult(int resultCode, Intent data)
	{
		this.resultCode = resultCode;
		resultData = data;
	}
	
	// ========================================================================================
	protected void dismiss()
	{
		popupWindow.dismiss();
	}
	
	// ========================================================================================
}
