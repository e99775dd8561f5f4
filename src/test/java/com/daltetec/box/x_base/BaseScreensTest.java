/*
 * Tests the x_base building blocks through small subclasses that use the request row layout: a
 * dialog, a popup, a pager adapter of views and a pager adapter of fragments. They share one
 * MainActivity per test instance and one listener that appends each result code and its data to
 * results, so the order of dialog and popup results can be checked. The main looper is idled after
 * each show or dismiss so fragment transactions and window work finish before the asserts.
 */
package com.daltetec.box.x_base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calleza.box.R;
import com.daltetec.box.activities.MainActivity;
import com.daltetec.box.holders.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The x_base bases, each subclassed as a caller would, on one of the app's layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest
{
	/**
	 * JUnit builds a new instance for each test, so each test gets its own activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	private final List<Object> results = new ArrayList<Object>();
	/**
	 * Appends code then data, two entries per result.
	 */
	private final OnResultListener listener = new OnResultListener()
	{
		@Override
		public void onResult(int resultCode, Intent data)
		{
			results.add(resultCode);
			results.add(data);
		}
	};

	// ========================================================================================
	public static class TitleDialog extends BaseDialog
	{
		final List<String> steps = new ArrayList<String>();

		/**
		 * The fragment manager needs this no-argument constructor to re-create the dialog when the
		 * activity is recreated.
		 */
		public TitleDialog()
		{
		}

		public TitleDialog(OnResultListener onResultListener)
		{
			super(onResultListener);
		}

		@Override
		protected int getLayoutResId()
		{
			return R.layout.request_list_item;
		}

		@Override
		protected void init()
		{
			// Records whether views already holds the inflated layout when init runs.
			steps.add(views.get(R.id.tv_request_title) != null ? "init" : "unbound");
		}

		@Override
		protected void setData()
		{
			views.getTextView(R.id.tv_request_title).setText("Dialog");
			steps.add("setData");
		}

		@Override
		protected void setActions()
		{
			steps.add("setActions");
		}
	}

	@Test
	public void dialogShowsItsLayoutAndHandsOnItsResult()
	{
		TitleDialog dialog = new TitleDialog(listener);
		dialog.show(activity.getSupportFragmentManager(), "dialog");
		idle();
		assertTrue(dialog.getDialog().isShowing());
		assertTrue(dialog.getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// init runs after views is bound, then setData, then setActions.
		assertEquals(Arrays.asList("init", "setData", "setActions"), dialog.steps);
		assertSame(activity, dialog.parentActivity);
		assertEquals("Dialog", dialog.views.getTextView(R.id.tv_request_title).getText().toString());

		Intent data = new Intent("done");
		// setResult only stores the code and data; dismissing hands them to the listener.
		dialog.setResult(OnResultListener.RESULT_OK, data);
		dialog.dismiss();
		idle();
		TitleDialog unanswered = new TitleDialog(listener);
		unanswered.show(activity.getSupportFragmentManager(), "unanswered");
		idle();
		// Dismissed without setResult, the listener gets RESULT_CANCELED and null data.
		unanswered.dismiss();
		idle();
		// recreating the activity (a rotation) closes no dialog, so it hands on no result
		new TitleDialog(listener).show(activity.getSupportFragmentManager(), "open");
		idle();
		controller.recreate();
		idle();
		// Four entries: two results from the dismissed dialogs, none from the dialog left open
		// across recreate.
		assertEquals(Arrays.<Object>asList(OnResultListener.RESULT_OK, data, OnResultListener.RESULT_CANCELED, null), results);
	}

	// ========================================================================================
	static class TitlePopup extends BasePopup
	{
		/**
		 * The arguments Intent is kept by the popup and read back through getArguments() in
		 * setData.
		 */
		TitlePopup(View anchor, HorizontalAlignment horizontal, VerticalAlignment vertical, Intent arguments, OnResultListener onResultListener)
		{
			super(anchor, horizontal, vertical, arguments, onResultListener);
		}

		@Override
		protected int getLayoutResId()
		{
			return R.layout.request_list_item;
		}

		@Override
		protected void setData()
		{
			views.getTextView(R.id.tv_request_title).setText(getArguments().getStringExtra("title"));
		}
	}

	@Test
	public void popupSitsByItsAlignmentsAndHandsOnItsResult()
	{
		FrameLayout frame = new FrameLayout(activity);
		View anchor = new View(activity);
		// The anchor is 100 by 40 px and centred, so its window position is not zero and the
		// offsets below must be measured from it.
		frame.addView(anchor, new FrameLayout.LayoutParams(100, 40, Gravity.CENTER));
		activity.setContentView(frame);
		idle();
		View content = activity.getLayoutInflater().inflate(R.layout.request_list_item, frame, false);
		// measure(0, 0) means UNSPECIFIED on both axes, giving the content's natural size, which
		// the popup is expected to take.
		content.measure(0, 0);
		int aw = anchor.getWidth(), ah = anchor.getHeight(), cw = content.getMeasuredWidth(), ch = content.getMeasuredHeight();

		// where the popup's left and top edges land, from the anchor's left and top edges
		Map<BasePopup.HorizontalAlignment, Integer> lefts = new HashMap<BasePopup.HorizontalAlignment, Integer>();
		lefts.put(BasePopup.HorizontalAlignment.AlignLeft, 0);
		lefts.put(BasePopup.HorizontalAlignment.AlignRight, aw - cw);
		// Integer division: an anchor 100 wide and content 60 wide give (100 - 60) / 2 = 20.
		lefts.put(BasePopup.HorizontalAlignment.Center, (aw - cw) / 2);
		lefts.put(BasePopup.HorizontalAlignment.ToLeftOf, -cw);
		lefts.put(BasePopup.HorizontalAlignment.ToRightOf, aw);
		Map<BasePopup.VerticalAlignment, Integer> tops = new HashMap<BasePopup.VerticalAlignment, Integer>();
		tops.put(BasePopup.VerticalAlignment.AlignTop, 0);
		tops.put(BasePopup.VerticalAlignment.AlignBottom, ah - ch);
		tops.put(BasePopup.VerticalAlignment.Center, (ah - ch) / 2);
		tops.put(BasePopup.VerticalAlignment.Above, -ch);
		tops.put(BasePopup.VerticalAlignment.Below, ah);

		int[] at = new int[2];
		anchor.getLocationInWindow(at);
		BasePopup.VerticalAlignment[] verticals = BasePopup.VerticalAlignment.values();
		// Index i pairs the i-th horizontal with the i-th vertical, so each vertical value is
		// shown once together with one horizontal value.
		for (int i = 0; i < verticals.length; i++)
		{
			BasePopup.HorizontalAlignment horizontal = BasePopup.HorizontalAlignment.values()[i];
			TitlePopup popup = new TitlePopup(anchor, horizontal, verticals[i], new Intent().putExtra("title", "Popup"), listener);
			popup.show();
			idle();
			// The popup's root view carries the WindowManager params; x and y are window
			// coordinates, so the anchor's window location is subtracted.
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.popupWindow.getContentView().getRootView().getLayoutParams();
			assertEquals(horizontal.name(), (int) lefts.get(horizontal), params.x - at[0]);
			assertEquals(verticals[i].name(), (int) tops.get(verticals[i]), params.y - at[1]);
			assertEquals("Popup", popup.views.getTextView(R.id.tv_request_title).getText().toString());
			popup.setResult(OnResultListener.RESULT_OK, null);
			popup.dismiss();
			idle();
		}
		// 10 entries means five popups, each adding RESULT_OK and null data.
		assertEquals(10, results.size());
		assertEquals(OnResultListener.RESULT_OK, results.get(0));
	}

	// ========================================================================================
	static class TitlePages extends BaseAdapterPagerViews<Request>
	{
		/**
		 * Keyed by position, so when a later page reuses a destroyed page's ViewHolder both keys
		 * map to the same object.
		 */
		final Map<Integer, ViewHolder> holders = new HashMap<Integer, ViewHolder>();
		final List<String> actions = new ArrayList<String>();

		TitlePages(ArrayList<Request> requests, MainActivity activity)
		{
			super(activity, R.layout.request_list_item, requests);
		}

		@Override
		protected void setData(ViewHolder views, Request item, int pos)
		{
			views.getTextView(R.id.tv_request_title).setText(item.getTitle());
			holders.put(pos, views);
		}

		@Override
		protected void setActions(ViewHolder views, Request item, int pos)
		{
			actions.add(pos + ":" + item.getTitle());
		}
	}

	@Test
	public void pagerViewsAreFilledPerItemAndReused()
	{
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		TitlePages pages = new TitlePages(requests("A", "B", "C", "D", "E"), activity);
		pager.setAdapter(pages);
		idle();
		// ViewPager keeps one page on either side of the current one, so at item 0 only pages 0
		// and 1 exist.
		assertEquals(2, pager.getChildCount());
		pager.setCurrentItem(2, false);
		idle();
		pager.setCurrentItem(3, false);
		idle();
		// Each position is bound exactly once, when its page is created; pages already present are
		// not bound again.
		assertEquals(Arrays.asList("0:A", "1:B", "2:C", "3:D", "4:E"), pages.actions);
		// At item 3 pages 2, 3 and 4 exist, and pages 0 and 1 have been destroyed.
		assertEquals(3, pager.getChildCount());
		// page 0's view, destroyed on the way, serves page 4
		assertSame(pages.holders.get(0), pages.holders.get(4));
		assertEquals("E", pages.holders.get(4).getTextView(R.id.tv_request_title).getText().toString());
	}

	// ========================================================================================
	public static class TitleFragment extends BaseFragment
	{
		@Override
		public String getTitle()
		{
			// The title comes from the Request the adapter stored under the class's canonical
			// name, the default key.
			return ((Request) getArguments().getSerializable(Request.class.getCanonicalName())).getTitle();
		}
	}

	@Test
	public void pagerFragmentsHoldTheirItemsAndTitles()
	{
		ArrayList<Request> requests = requests("A", "B");
		// The by-class constructor makes one fragment of the given type per item and puts the item
		// itself in its arguments.
		BaseAdapterPagerFragments byType = new BaseAdapterPagerFragments(activity.getSupportFragmentManager(), TitleFragment.class, requests);
		assertEquals(2, byType.getCount());
		assertSame(requests.get(1), byType.getItem(1).getArguments().getSerializable(Request.class.getCanonicalName()));
		assertEquals("B", byType.getPageTitle(1));

		// With an explicit key the item goes under that key; a plain Fragment is not a
		// BaseFragment, so its page title is null.
		BaseAdapterPagerFragments byKey = new BaseAdapterPagerFragments(activity.getSupportFragmentManager(), Fragment.class, requests, "item");
		assertSame(requests.get(0), byKey.getItem(0).getArguments().getSerializable("item"));
		assertNull(byKey.getPageTitle(0));

		Fragment given = new TitleFragment();
		Bundle args = new Bundle();
		args.putSerializable(Request.class.getCanonicalName(), new Request("Given", null));
		given.setArguments(args);
		// Given fragments are used as they are: getItem returns the same object and the count is
		// the array's length.
		BaseAdapterPagerFragments byFragments = new BaseAdapterPagerFragments(activity.getSupportFragmentManager(), new Fragment[] { new Fragment(), given });
		assertEquals(2, byFragments.getCount());
		assertSame(given, byFragments.getItem(1));
		assertEquals("Given", byFragments.getPageTitle(1));
	}

	// ========================================================================================
	private static ArrayList<Request> requests(String... titles)
	{
		ArrayList<Request> requests = new ArrayList<Request>();
		// The two-argument constructor leaves the end date null.
		for (String title : titles) requests.add(new Request(title, null));
		return requests;
	}

	private static void idle()
	{
		// Runs everything posted to the main looper so far, including fragment transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
