/*
 * Shows the home screen with three entries. One opens the request list and removes expired
 * requests from storage; the other two open web pages through ACTION_VIEW intents.
 */
package com.daltetec.box.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calleza.box.R;
import com.daltetec.box.dao.Dao;
import com.daltetec.box.holders.Request;
import com.daltetec.box.x_base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends BaseActivity {

    Dao dao = new Dao(this);
    ArrayList<Request> list;
    Calendar c;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_activity_layout;
    }

    @Override
    protected void setActions() {
        views.get(R.id.tv_my_requests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ViewRequests.class));
                // Requests are read fresh on each tap, and the list is used only for this pruning
                // pass.
                list = dao.readRequests();
                c = Calendar.getInstance();
                // remove requests whose end date has passed
                for (int i = 0, len = list.size(); i < len; i++) {
                    // Requests with no end date are kept; others are removed when the current time
                    // is after their end date.
                    if (list.get(i).getEndDate() != null) {
                        if (c.getTime().compareTo(list.get(i).getEndDate()) > 0) {
                            // The same index i goes to both the Dao and the in-memory list. len is
                            // then refreshed and i stepped back, so the element that shifted into
                            // i is checked next; with expired items at 0 and 1, both are removed
                            // at index 0.
                            dao.deleteRequest(i);
                            list.remove(i);
                            len = list.size();
                            --i;
                        }
                    }
                }
            }
        });

        views.get(R.id.tv_what_is_calleza_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the page to whichever app handles web links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/box"));
                startActivity(browserIntent);
            }
        });

        views.get(R.id.tv_how_to_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/box-app"));
                startActivity(browserIntent);
            }
        });

    }

    @Override
    protected void init() {
        super.init();
    }
}
