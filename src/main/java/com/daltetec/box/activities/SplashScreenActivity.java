/*
 * Shows a splash screen and, when the base class reports its work done, starts MainActivity and
 * closes itself. Before closing, it checks Google Play services. If no GCM registration id is
 * stored, it starts an AsyncTask that registers with GCM using the sender id resource and saves
 * the id through Dao. The task then posts the id to the server through a Retrofit API.
 */
package com.daltetec.box.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calleza.box.R;
import com.daltetec.box.api.API;
import com.daltetec.box.dao.Dao;
import com.daltetec.box.holders.GcmBody;
import com.daltetec.box.holders.GcmResponse;
import com.daltetec.box.x_base.BaseActivitySplash;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreenActivity extends BaseActivitySplash {
    private Dao dao;
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    @Override
    protected int getLayoutResId() {
        return R.layout.splash_screen_layout;
    }


    @Override
    protected int getTimeOut() {
        return 1000;
    }

    @Override
    protected void onAllOperationsDone() {
        startActivity(new Intent(this, MainActivity.class));
        // The task runs only when Play services are usable and no registration id has been saved
        // yet.
        if(checkPlayServices()){
            if(new Dao(this).readGcmRegistrationId() == null){
                GenerateGcmRegistrationIdAsyncTask task = new GenerateGcmRegistrationIdAsyncTask(SplashScreenActivity.this);
                task.execute();
            }
        }
        finish();
    }

    /**
     * Returns true only on SUCCESS. A recoverable error shows the Play services dialog, while an
     * unsupported device is logged and the activity finished.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("SplashScreenActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    public class GenerateGcmRegistrationIdAsyncTask extends AsyncTask<Void, Void, Void>{
        private GoogleCloudMessaging gcm;
        private String SENDER_ID;

        public GenerateGcmRegistrationIdAsyncTask(Context context){
            this.gcm = GoogleCloudMessaging.getInstance(context);
            this.SENDER_ID = context.getResources().getString(R.string.sender_id);

            // Sets the outer activity's dao field, which doInBackground and onPostExecute then
            // share.
            dao = new Dao(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // gcm.register does blocking network work, which is why it runs in doInBackground;
                // on an IOException no id is written.
                String regid = gcm.register(SENDER_ID);
                dao.writeGcmRegistrationId(regid);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The id is read back from Dao rather than passed from doInBackground, so the upload
            // happens only if an id is present.
            if(dao.readGcmRegistrationId() != null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Given a Callback argument, Retrofit runs the call asynchronously; both
                        // handlers are empty, so the server's answer and any error are ignored.
                        RestAdapter adapter = new RestAdapter.Builder()
                                .setEndpoint("http://app-site.example")
                                .build();
                        API api = adapter.create(API.class);
                        api.sendGcmTokenToServer(new GcmBody(dao.readGcmRegistrationId()), new Callback<GcmResponse>() {
                            @Override
                            public void success(GcmResponse gcmResponse, Response response) {

                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
                    }
                });
            }
        }
    }
}
