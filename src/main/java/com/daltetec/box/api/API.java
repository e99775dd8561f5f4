/*
 * Retrofit service that uploads the device's messaging token; the Callback form makes the call
 * asynchronous.
 */
package com.daltetec.box.api;

import com.daltetec.box.holders.GcmBody;
import com.daltetec.box.holders.GcmResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface API
{
	@POST("/appmsg/cms/public/api/sendToken")
	void sendGcmTokenToServer(@Body GcmBody body, Callback<GcmResponse> cb);
}
