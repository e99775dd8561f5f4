/*
 * Displays one request passed in the launching Intent, together with its list position, and offers
 * edit, copy, delete and back actions. Edit and copy reopen AddRequestActivity with the extras its
 * init uses to pick a mode. Edit, copy and a confirmed delete each call finish afterwards.
 */
package com.daltetec.box.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.calleza.box.R;
import com.daltetec.box.dao.Dao;
import com.daltetec.box.holders.Request;
import com.daltetec.box.x_base.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ViewRequestDetailsActivity extends BaseActivity {

    Request request;
    int position;

    /**
     * Extra keys the caller has to supply; init reads both straight from getExtras.
     */
    public static final String REQUEST_DETAILS = "request_details";
    public static final String POSITION = "position";

    Dao dao;
    DateFormat df;

    @Override
    protected int getLayoutResId() {
        return R.layout.request_details_layout;
    }

    @Override
    protected void init() {
        super.init();
        dao = new Dao(this);
        request = (Request) getIntent().getExtras().get(REQUEST_DETAILS);
        position = getIntent().getExtras().getInt(POSITION);
        // Uses a four-digit year, unlike the two-digit pattern in AddRequestActivity; this text is
        // only displayed, never parsed back.
        df = new SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.US);

    }

    @Override
    protected void setData() {
        super.setData();

        // ImageView.setAlpha(int) takes 0 to 255, so 75 is about 29 percent opaque.
        views.getImageView(R.id.iv_description).setAlpha(75);

        // The add screen uses the same action bar ids; here cancel and the add icon are hidden,
        // and the right button is relabelled for edit.
        views.get(R.id.tv_actionbar_cancel).setVisibility(View.GONE);
        views.get(R.id.iv_add_btn).setVisibility(View.GONE);

        views.getTextView(R.id.tv_back_btn).setText(getResources().getString(R.string.btn_back));
        views.getTextView(R.id.tv_actionbar_right_btn).setText(getResources().getString(R.string.btn_edit));
        views.getTextView(R.id.tv_actionbar_title).setText(getResources().getString(R.string.title_request_details));

        views.getTextView(R.id.tv_request_details_description).setGravity(Gravity.LEFT);
        views.getTextView(R.id.tv_request_details_title).setText(request.getTitle());
        views.getTextView(R.id.tv_request_details_description).setText(request.getDescription());


        // Without an end date, the date field keeps the text the layout gives it.
        if (request.getEndDate() != null) {
            views.getEditText(R.id.et_end_date).setText(df.format(request.getEndDate()));
        }
    }

    @Override
    protected void linkUI() {
        super.linkUI();
    }

    @Override
    protected void setActions() {
        super.setActions();

        views.get(R.id.tv_actionbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two extras make the extra count differ from one, so AddRequestActivity opens in
                // edit mode and later edits the entry at this position.
                startActivity(new Intent(ViewRequestDetailsActivity.this, AddRequestActivity.class)
                        .putExtra(AddRequestActivity.EDIT_REQUEST, request)
                        .putExtra(AddRequestActivity.EDIT_POSITION, position));
                finish();
            }
        });
        views.get(R.id.iv_copy_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single extra selects copy mode, in which saving adds a new request and leaves
                // this one unchanged.
                startActivity(new Intent(ViewRequestDetailsActivity.this, AddRequestActivity.class).putExtra(AddRequestActivity.COPY_REQUEST, request));
                finish();
            }
        });
        views.get(R.id.iv_delete_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs confirmation through the Delete button; position is the index the
                // Dao deletes.
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewRequestDetailsActivity.this).setMessage(getResources().getString(R.string.alert_check_delete))
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dao.deleteRequest(position);
                                finish();
                            }
                        });
                builder.show();
            }
        });
        views.get(R.id.rl_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

}
