/*
 * Exercises the request screens end to end under Robolectric. Each test seeds or reads the request
 * list through Dao, starts an activity with setup() and clicks its views. It then follows each
 * started intent by building the next activity from the captured intent. Results are checked on
 * screen and by re-reading the stored list in order, which pins down which positions add, edit,
 * copy and delete touch. Helpers wrap pickers, dialogs and adapter rows so each test reads as a
 * user's steps.
 */
package com.daltetec.box.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calleza.box.R;
import com.daltetec.box.dao.Dao;
import com.daltetec.box.holders.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request jobs, driven through the app's screens as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final Dao dao = new Dao(app);
	/**
	 * Matches the add screen's end-date field: two-digit year and two spaces before the time. It
	 * parses what the field shows and builds the expected text.
	 */
	private final SimpleDateFormat addFormat = new SimpleDateFormat("dd/MM/yy  HH:mm", Locale.US);

	@Test
	public void myRequestsRemovesExpiredOnesAndListsTheRestInOrder()
	{
		// With nothing stored, the list screen shows its empty panel and hides the list.
		ViewRequests empty = start(ViewRequests.class, null);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_no_requests).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.lv_requests).getVisibility());

		// B and D ended yesterday and two days ago, C ends tomorrow, and A has no end date.
		dao.writeRequests(list(new Request("A", "a"), new Request("B", daysFromNow(-1), "b"),
				new Request("C", daysFromNow(1), "c"), new Request("D", daysFromNow(-2), "d")));
		MainActivity main = start(MainActivity.class, null);
		// Opening My requests drops the expired ones from storage, not only from the screen, and
		// keeps the rest in stored order.
		main.findViewById(R.id.tv_my_requests).performClick();
		assertEquals(Arrays.asList("A", "C"), titles());

		// The same click started ViewRequests; built from that intent it shows the two survivors
		// as rows 0 and 1.
		ViewRequests requests = next(main, ViewRequests.class);
		assertEquals(View.GONE, requests.findViewById(R.id.rl_no_requests).getVisibility());
		ListView lv = (ListView) requests.findViewById(R.id.lv_requests);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("A", rowTitle(lv, 0).getText().toString());
		assertEquals("C", rowTitle(lv, 1).getText().toString());
	}

	@Test
	public void addSavesAtTheEndAndRefusesABlankTitle()
	{
		dao.writeRequests(list(new Request("A", "a")));
		ViewRequests requests = start(ViewRequests.class, null);
		requests.findViewById(R.id.iv_add_btn).performClick();
		AddRequestActivity add = next(requests, AddRequestActivity.class);
		// The leading spaces are trimmed on save, as the stored title checked below shows.
		type(add, R.id.et_request_title, "  New one");
		type(add, R.id.et_request_description, "Its words");
		add.findViewById(R.id.tv_actionbar_right_btn).performClick();
		assertTrue(add.isFinishing());
		// The new request is appended after the existing one; with no date picked its end date
		// stays null.
		assertEquals(Arrays.asList("A", "New one"), titles());
		assertEquals("Its words", dao.readRequests().get(1).getDescription());
		assertNull(dao.readRequests().get(1).getEndDate());

		AddRequestActivity blank = start(AddRequestActivity.class, null);
		// Whitespace alone counts as blank: save shows the no-title alert and keeps the screen
		// open, and cancel then closes it without saving.
		type(blank, R.id.et_request_title, "   ");
		blank.findViewById(R.id.tv_actionbar_right_btn).performClick();
		assertEquals(app.getString(R.string.alert_no_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(blank.isFinishing());
		blank.findViewById(R.id.tv_actionbar_cancel).performClick();
		assertTrue(blank.isFinishing());
		assertEquals(Arrays.asList("A", "New one"), titles());
	}

	@Test
	public void endDateIsPickedAndTimesTooSoonOrPastAreRefused() throws Exception
	{
		AddRequestActivity add = start(AddRequestActivity.class, null);
		TextView endDate = (TextView) add.findViewById(R.id.et_end_date);
		View deleteDate = add.findViewById(R.id.img_delete_date);
		assertEquals(View.INVISIBLE, deleteDate.getVisibility());

		Calendar soon = Calendar.getInstance();
		// Two hours ahead is refused as too soon. A toast appears and the field falls back to a
		// week from now, checked within 2 × 60 × 1000 = 120000 ms because the clock moves during
		// the test.
		soon.add(Calendar.HOUR_OF_DAY, 2);
		pick(add, soon);
		assertEquals(app.getString(R.string.alert_expired_date), ShadowToast.getTextOfLatestToast());
		long weekAhead = daysFromNow(7).getTime();
		assertTrue(Math.abs(addFormat.parse(endDate.getText().toString()).getTime() - weekAhead) < 2 * 60 * 1000);

		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 2);
		// Two days ahead is accepted and shown in the add format, and the delete-date icon appears
		// once a date is set.
		pick(add, later);
		String laterText = addFormat.format(later.getTime());
		assertEquals(laterText, endDate.getText().toString());
		assertEquals(View.VISIBLE, deleteDate.getVisibility());

		// Resetting keeps the next toast check from matching the earlier toast.
		ShadowToast.reset();
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DATE, -2);
		// A past date is refused with the same toast and leaves the accepted value in place.
		pick(add, past);
		assertEquals(app.getString(R.string.alert_expired_date), ShadowToast.getTextOfLatestToast());
		assertEquals(laterText, endDate.getText().toString());

		type(add, R.id.et_request_title, "Dated");
		add.findViewById(R.id.tv_actionbar_right_btn).performClick();
		// The stored date equals the field's text parsed back, so what is saved is the minute
		// shown, without the picked Calendar's seconds.
		assertEquals(addFormat.parse(laterText), dao.readRequests().get(0).getEndDate());

		// The saved screen object is still reachable, so its clear icons can be clicked: each
		// empties its field and hides itself.
		deleteDate.performClick();
		assertEquals("", endDate.getText().toString());
		assertEquals(View.INVISIBLE, deleteDate.getVisibility());
		View deleteTitle = add.findViewById(R.id.img_delete_title);
		// The title's clear icon is visible because the title field holds text.
		assertEquals(View.VISIBLE, deleteTitle.getVisibility());
		deleteTitle.performClick();
		assertEquals("", ((TextView) add.findViewById(R.id.et_request_title)).getText().toString());
		assertEquals(View.INVISIBLE, deleteTitle.getVisibility());
	}

	@Test
	public void detailsShowTheTappedRequestAndBackReturns()
	{
		Date end = daysFromNow(3);
		dao.writeRequests(list(new Request("A", "a"), new Request("B", end, "Words of B")));
		// Row 1 opens the details of the second stored request.
		ViewRequestDetailsActivity details = openDetails(1);
		assertEquals("B", text(details, R.id.tv_request_details_title));
		assertEquals("Words of B", text(details, R.id.tv_request_details_description));
		// The details screen shows a four-digit year, unlike the add screen's two-digit one.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.US).format(end), text(details, R.id.et_end_date));
		details.findViewById(R.id.rl_back_btn).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void editOverwritesTheSamePosition()
	{
		dao.writeRequests(list(new Request("A", "a"), new Request("B", daysFromNow(3), "b"), new Request("C", "c")));
		ViewRequestDetailsActivity details = openDetails(1);
		// The right action-bar button on details opens the add screen in edit mode, prefilled from
		// the request.
		details.findViewById(R.id.tv_actionbar_right_btn).performClick();
		AddRequestActivity edit = next(details, AddRequestActivity.class);
		assertEquals(app.getString(R.string.title_edit_request), text(edit, R.id.tv_actionbar_title));
		assertEquals("B", text(edit, R.id.et_request_title));
		assertEquals("b", text(edit, R.id.et_request_description));
		type(edit, R.id.et_request_title, "B2");
		edit.findViewById(R.id.tv_actionbar_right_btn).performClick();
		// Saving an edit replaces position 1 in place; order and count stay the same.
		assertEquals(Arrays.asList("A", "B2", "C"), titles());
	}

	@Test
	public void copyAppendsAndKeepsTheOriginal()
	{
		dao.writeRequests(list(new Request("A", "a"), new Request("B", "b")));
		ViewRequestDetailsActivity details = openDetails(0);
		// Copy prefills a new add screen; saving appends, so the list ends A, B, A and the
		// original is kept.
		details.findViewById(R.id.iv_copy_request).performClick();
		AddRequestActivity copy = next(details, AddRequestActivity.class);
		assertEquals("A", text(copy, R.id.et_request_title));
		assertEquals("a", text(copy, R.id.et_request_description));
		copy.findViewById(R.id.tv_actionbar_right_btn).performClick();
		assertEquals(Arrays.asList("A", "B", "A"), titles());
	}

	@Test
	public void deleteRemovesThatRequestAlone()
	{
		dao.writeRequests(list(new Request("A", "a"), new Request("B", "b"), new Request("C", "c")));
		ViewRequestDetailsActivity details = openDetails(1);
		details.findViewById(R.id.iv_delete_request).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_check_delete), shadowOf(dialog).getMessage().toString());
		// Confirming removes only position 1 and closes the details screen.
		press(dialog);
		assertEquals(Arrays.asList("A", "C"), titles());
		assertTrue(details.isFinishing());
	}

	@Test
	public void savedRequestsAreThereForANewDaoAndANewScreen()
	{
		AddRequestActivity add = start(AddRequestActivity.class, null);
		type(add, R.id.et_request_title, "Kept");
		add.findViewById(R.id.tv_actionbar_right_btn).performClick();

		// A fresh Dao reads the saved list, so the value comes from storage and not from an object
		// shared with the add screen.
		assertEquals("Kept", new Dao(app).readRequests().get(0).getTitle());
		ListView lv = (ListView) start(ViewRequests.class, null).findViewById(R.id.lv_requests);
		assertEquals("Kept", rowTitle(lv, 0).getText().toString());
	}

	@Test
	public void webLinksOpenTheirAddresses()
	{
		MainActivity main = start(MainActivity.class, null);
		// Each link starts an ACTION_VIEW intent with a fixed web address as its data.
		main.findViewById(R.id.tv_what_is_calleza_box).performClick();
		Intent what = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, what.getAction());
		assertEquals("http://app-site.example/box", what.getDataString());
		main.findViewById(R.id.tv_how_to_use).performClick();
		assertEquals("http://app-site.example/box-app", shadowOf(main).getNextStartedActivity().getDataString());
	}

	// ========================================================================================

	private ViewRequestDetailsActivity openDetails(int pos)
	{
		ViewRequests requests = start(ViewRequests.class, null);
		// The row is built straight from the adapter and is not in the ListView. Clicking its
		// title still opens details, so that click handling is set on the row's views by the
		// adapter.
		rowTitle((ListView) requests.findViewById(R.id.lv_requests), pos).performClick();
		return next(requests, ViewRequestDetailsActivity.class);
	}

	/** Picks a date, then a time, in the pickers that a tap on the end date opens. */
	private void pick(AddRequestActivity add, Calendar when)
	{
		// The end-date tap opens a date picker. Confirming it opens a time picker, which must be
		// fetched as the newest dialog after the date's press.
		add.findViewById(R.id.et_end_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as DatePickerDialog expects, so MONTH passes through
		// unchanged.
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DATE));
		press(date);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		press(time);
	}

	private static void press(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work, such as opening the next dialog, run before the
		// caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent)
	{
		// setup() takes the activity through create, start, resume and visible, so views exist and
		// listeners are set.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type)
	{
		// Checking the component before building catches a click that opened a different screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	private static TextView rowTitle(ListView lv, int pos)
	{
		// A null convertView makes the adapter inflate a fresh row, so each call returns a new
		// view filled for pos.
		return (TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.tv_request_title);
	}

	private static void type(Activity activity, int id, String text)
	{
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private List<String> titles()
	{
		List<String> titles = new ArrayList<String>();
		// Reads straight from storage, so the titles reflect what the screens saved, not what they
		// show.
		for (Request request : dao.readRequests()) titles.add(request.getTitle());
		return titles;
	}

	private static ArrayList<Request> list(Request... requests)
	{
		// Copies into a growable ArrayList, unlike the fixed-size list Arrays.asList returns.
		return new ArrayList<Request>(Arrays.asList(requests));
	}

	private static Date daysFromNow(int days)
	{
		// Adding to DATE keeps the time of day, so -1 means yesterday at this hour.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c.getTime();
	}
}
