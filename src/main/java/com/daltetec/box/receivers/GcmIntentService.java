package com.daltetec.box.receivers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calleza.box.R;

import java.util.Random;

public class GcmIntentService extends IntentService
{
	private NotificationManager mNotificationManager;
	
		public GcmIntentService()
		{
			super("GcmIntentService");
		}

		@Override
		protected void onHandleIntent(Intent intent)
		{
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// The getMessageType() intent parameter must be the intent you received
			// in your BroadcastReceiver.
			String messageType = gcm.getMessageType(intent);
			
			if (!extras.isEmpty())
			{ // has effect of unparcelling Bundle
				/**
				 * Filter messages based on message type; any message types not
				 * handled here are ignored.
				 **/
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
					sendNotification("Send error: " + extras.toString(), null);
				else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
					sendNotification("Deleted messages on server: " + extras.toString(), null);

				else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
				{
					// Post notification of received message.
					sendNotification(extras.getString("message"), extras.getString("custom" ));
				}
			}

			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}

		/**
		 * Put the message into a notification and post it.
		 */
		private void sendNotification(String msg, String url)
		{

			mNotificationManager = (NotificationManager)
							this.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent i = new Intent(Intent.ACTION_VIEW);
			// the url arrives wrapped in a quoted, escaped payload; strip the wrapping
			if (url != null)
			{
				i.setData(Uri.parse(url.substring(8,url.lastIndexOf("\"")).replace("\\","")));
			}
			
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
			
			NotificationCompat.Builder mBuilder =
							new NotificationCompat.Builder(this)
											.setAutoCancel(true)
											.setContentTitle("MyCallezaBox")
											.setStyle(new NotificationCompat.BigTextStyle()
															.bigText(msg))
											.setSmallIcon(R.drawable.icon)
											.setContentText(msg);
			mBuilder.setContentIntent(contentIntent);

            Random rand = new Random();

            int randomInt = rand.nextInt(9999 - 1000) + 1000;

			mNotificationManager.notify(randomInt, mBuilder.build());
		}

}
