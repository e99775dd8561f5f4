/*
 * Runs the screen for creating a request, or for editing or copying one passed in the launching
 * intent, with a title, an optional end date and time, and a description. The pending end date
 * lives in myCalendar. Tapping the date field snapshots it into oldCalendar, then a date dialog
 * sets the day, month and year, and the shared time dialog sets the hour and minute and checks the
 * result. The time check either keeps the choice, resets it to a week ahead, or restores the
 * snapshot. The chosen value is shown as text in the date field, and saving parses that text back
 * with df, hands a new Request to the Dao as an edit at edit_position or as an addition, and
 * closes the screen.
 */
package com.daltetec.box.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calleza.box.R;
import com.daltetec.box.dao.Dao;
import com.daltetec.box.holders.Request;
import com.daltetec.box.x_base.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddRequestActivity extends BaseActivity {

    private EditText et_request_title, et_end_date, et_request_description;
    private ImageView img_delete_date, img_delete_title;

    private Dao dao;

    /**
     * Request shown in the form; stays null when the screen opens with no extras, which leaves the
     * form blank.
     */
    private Request request = null;
    /**
     * True only when the intent carried more than one extra; only then is edit_position read and
     * used when saving.
     */
    private boolean isEdit = false;
    private int edit_position;
    /**
     * Intent extra keys. A caller copying a request must send COPY_REQUEST as the only extra,
     * since init tells copy from edit by the extra count alone.
     */
    public static final String EDIT_REQUEST = "edit_request";
    public static final String EDIT_POSITION = "edit_position";
    public static final String COPY_REQUEST = "copy_request";

    /**
     * Writes year, month and day into myCalendar at once, then opens the time dialog; the field
     * text only changes once a time is set.
     */
    private DatePickerDialog.OnDateSetListener date = null;
    private TimePickerDialog time = null;
    /**
     * Pending end date and time. It is replaced wholesale on each reset, which is why
     * setTimePicker is called again after every replacement.
     */
    private Calendar myCalendar;
    /**
     * Copy of myCalendar, down to the minute, taken each time the date field is tapped and used to
     * undo a choice that is not in the future.
     */
    private Calendar oldCalendar;

    @Override
    protected int getLayoutResId() {
        return R.layout.add_request_layout;
    }

    /**
     * Minute precision with two spaces between date and time. The same pattern formats the field
     * and parses it on save, so a time of 14:30:45 is stored as 14:30:00.
     */
    public DateFormat df = null;

    @Override
    protected void linkUI() {
        super.linkUI();

        img_delete_date = views.getImageView(R.id.img_delete_date);
        img_delete_title = views.getImageView(R.id.img_delete_title);
        et_request_title = views.getEditText(R.id.et_request_title);
        et_end_date = views.getEditText(R.id.et_end_date);
        et_request_description = views.getEditText(R.id.et_request_description);
    }

    @Override
    protected void init() {
        super.init();

        // The default end date is exactly seven days from now, and the first time dialog is built
        // from it.
        myCalendar = Calendar.getInstance();
        myCalendar.add(Calendar.DATE, 7);
        setTimePicker();
        dao = new Dao(AddRequestActivity.this);
        if (getIntent().getExtras() != null) {
            // One extra means copy, and any other count means edit, so EDIT_REQUEST and
            // EDIT_POSITION are both expected then. A copy leaves isEdit false, so saving adds a
            // new request.
            if (getIntent().getExtras().size() == 1) {
                request = (Request) getIntent().getExtras().get(COPY_REQUEST);
            } else {
                request = (Request) getIntent().getExtras().get(EDIT_REQUEST);
                edit_position = getIntent().getExtras().getInt(EDIT_POSITION);
                isEdit = true;
            }
        }
        df = new SimpleDateFormat("dd/MM/yy  HH:mm", Locale.US);

        if (request != null) {
            // A stored end date replaces the week-ahead default, and the time dialog is rebuilt so
            // it opens at that date's hour and minute.
            if (request.getEndDate() != null) {
                myCalendar.setTime(request.getEndDate());
                setTimePicker();
            }
        }
            date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DATE, dayOfMonth);
                    time.show();
                }
            };
    }

    /**
     * The dialog captures hour and minute when it is built. It must be rebuilt whenever myCalendar
     * is replaced or set to a request's date, or it opens on stale values.
     */
    public void setTimePicker() {
        // The listener reads the myCalendar field each time it fires, so it sees whichever
        // Calendar the field holds at that moment, not the one the dialog was built from.
        time = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);
                Date chosenDate = myCalendar.getTime();
                // Only a moment strictly after now passes; an equal or earlier one goes to the
                // restore branch.
                if (System.currentTimeMillis() < chosenDate.getTime()) {
                    Date currentDate = Calendar.getInstance().getTime();
                    // Integer division cuts the gap to whole minutes, e.g. 5 h 59 min 59 s becomes
                    // 359 minutes.
                    long diffInMs = (chosenDate.getTime() - currentDate.getTime());
                    long diffInS = diffInMs / 1000;
                    long diffInMin = diffInS / 60;
                    // dates within six hours from now are rejected and reset to a week ahead
                    if (diffInMin <= (6 * 60)) {
                        // Example: at 10:00, a choice of 15:00 the same day is 300 minutes ahead
                        // and is rejected, while 17:00 is 420 minutes ahead and kept.
                        Toast.makeText(AddRequestActivity.this, getString(R.string.alert_expired_date), Toast.LENGTH_SHORT).show();
                        myCalendar = Calendar.getInstance();
                        myCalendar.add(Calendar.DATE, 7);
                        // The new Calendar needs a new time dialog. performClick runs the date
                        // field's click listener, which snapshots this default and reopens the
                        // date dialog for another try.
                        setTimePicker();
                        et_end_date.performClick();
                    }
                    // Runs in both cases, so after a rejection the field shows the week-ahead
                    // default rather than the rejected choice.
                    et_end_date.setText(df.format(myCalendar.getTime()));
                } else {
                    // A past choice leaves the field text unchanged and copies the snapshot's
                    // date, hour and minute back into a fresh Calendar, whose seconds and
                    // milliseconds come from the current time.
                    Toast.makeText(AddRequestActivity.this, getString(R.string.alert_expired_date), Toast.LENGTH_SHORT).show();
                    myCalendar = Calendar.getInstance();
                    myCalendar.set(Calendar.YEAR, oldCalendar.get(Calendar.YEAR));
                    myCalendar.set(Calendar.MONTH, oldCalendar.get(Calendar.MONTH));
                    myCalendar.set(Calendar.DATE, oldCalendar.get(Calendar.DATE));
                    myCalendar.set(Calendar.HOUR_OF_DAY, oldCalendar.get(Calendar.HOUR_OF_DAY));
                    myCalendar.set(Calendar.MINUTE, oldCalendar.get(Calendar.MINUTE));
                }
            }
        }, myCalendar.get(Calendar.HOUR_OF_DAY),
                myCalendar.get(Calendar.MINUTE), true
        );
    }

    @Override
    protected void setData() {
        super.setData();

        // This screen uses the cancel and right action-bar buttons instead of the back and add
        // buttons.
        views.get(R.id.rl_back_btn).setVisibility(View.GONE);
        views.get(R.id.iv_add_btn).setVisibility(View.GONE);

        if (isEdit) {
            views.getTextView(R.id.tv_actionbar_title).setText(getResources().getString(R.string.title_edit_request));
        } else {
            views.getTextView(R.id.tv_actionbar_title).setText(getResources().getString(R.string.title_add_request));
        }
        // Edit and copy both prefill from request. A request with no end date leaves the date
        // field empty and its clear icon hidden.
        if (request != null) {
            views.getEditText(R.id.et_request_title).setText(request.getTitle());
            if (request.getEndDate() != null) {
                views.getEditText(R.id.et_end_date).setText(df.format(request.getEndDate()));
            } else {
                img_delete_date.setVisibility(View.INVISIBLE);
            }
            views.getEditText(R.id.et_request_description).setText(request.getDescription());
        } else {
            // With no request both fields start empty, so both clear icons start hidden.
            et_request_title.setText("");
            et_end_date.setText("");
            img_delete_title.setVisibility(View.INVISIBLE);
            img_delete_date.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setActions() {
        super.setActions();
        // The date field is not focusable, so tapping it opens the date dialog instead of the
        // keyboard, and its text is only ever set in code.
        et_end_date.setFocusable(false);
        et_end_date.setClickable(true);
        et_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken field by field, down to the minute, before the dialogs
                // change myCalendar.
                oldCalendar = Calendar.getInstance();
                oldCalendar.set(Calendar.YEAR, myCalendar.get(Calendar.YEAR));
                oldCalendar.set(Calendar.MONTH, myCalendar.get(Calendar.MONTH));
                oldCalendar.set(Calendar.DATE, myCalendar.get(Calendar.DATE));
                oldCalendar.set(Calendar.HOUR_OF_DAY, myCalendar.get(Calendar.HOUR_OF_DAY));
                oldCalendar.set(Calendar.MINUTE, myCalendar.get(Calendar.MINUTE));

                // The date dialog opens on myCalendar's current date: the week-ahead default, the
                // request's date, or the last accepted choice.
                new DatePickerDialog(AddRequestActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE)).show();
            }
        });
//      ==========================================================================================
//      OnFocus Listeners
        et_request_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint shows only while the field is unfocused and is restored when focus
                // leaves it.
                if (hasFocus) {
                    et_request_title.setHint("");
                } else {
                    et_request_title.setHint("Add a title for your request");
                }
            }
        });

        et_end_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_end_date.setHint("");
                } else {

                    et_end_date.setHint("Tap to set date");
                }
            }
        });
//      ==========================================================================================
//      Text Change Listeners

        et_request_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the title has text, including text made
                // only of spaces.
                String text = et_request_title.getText().toString();
                if (text.length() == 0) {
                    img_delete_title.setVisibility(View.INVISIBLE);
                } else {
                    img_delete_title.setVisibility(View.VISIBLE);
                }
            }
        });
//      ==================
        img_delete_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_request_title.setText("");
            }
        });

        et_request_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_request_description.setHint("");
                } else {
                    et_request_description.setHint("Add a description for your request");
                }
            }
        });
//      ==================
        et_end_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et_end_date.getText().toString();
                if (text.length() == 0) {
                    img_delete_date.setVisibility(View.INVISIBLE);
                } else {
                    img_delete_date.setVisibility(View.VISIBLE);
                }
            }
        });
//      ==================
        img_delete_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the date also resets myCalendar to a week from now and rebuilds the
                // time dialog, so the next pick starts from the default rather than the cleared
                // value.
                et_end_date.setText("");
                myCalendar = Calendar.getInstance();
                myCalendar.add(Calendar.DATE, 7);
                setTimePicker();
            }
        });
//      ==========================================================================================
//      OnClickListeners
        views.get(R.id.tv_actionbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = et_request_title.getText().toString();
                // strip leading spaces from the title
                boolean isLookingForSpaces = true;
                int firstCharPosition = 0;
                // Only ' ' characters count here. For example, "  Fix pump" gives
                // firstCharPosition 2 and the title "Fix pump", while tabs and trailing spaces are
                // kept.
                for (int i = 0; i < title.length() && isLookingForSpaces; i++) {
                    if (title.charAt(i) == ' ') {
                        ++firstCharPosition;
                    } else {
                        isLookingForSpaces = false;
                    }
                }
                title = title.substring(firstCharPosition);
                // A title of spaces only becomes empty here and is refused with an alert, and the
                // screen stays open.
                if (title.length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddRequestActivity.this)
                            .setMessage(getResources().getString(R.string.alert_no_title))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.show();
                } else {
                    // An empty date field saves a Request with no end date; otherwise the text is
                    // parsed back with df. The description is passed as typed.
                    try {
                        // Editing replaces the entry at edit_position, while a new request or a
                        // copy is added.
                        if (isEdit) {
                            if (et_end_date.getText().toString().length() == 0) {
                                dao.editRequest(edit_position, new Request(title, et_request_description.getText().toString()));
                            } else {
                                dao.editRequest(edit_position, new Request(title, df.parse(et_end_date.getText().toString()), et_request_description.getText().toString()));
                            }
                        } else {
                            if (et_end_date.getText().toString().length() == 0) {
                                dao.addRequest(new Request(title, et_request_description.getText().toString()));
                            } else {
                                dao.addRequest(new Request(title, df.parse(et_end_date.getText().toString()), et_request_description.getText().toString()));
                            }
                        }
                    } catch (ParseException e) {
                        // If parsing fails, nothing reaches the Dao, yet the screen still closes
                        // below.
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });

        views.get(R.id.tv_actionbar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves like the back button and leaves without saving.
                onBackPressed();
            }
        });
    }

}
