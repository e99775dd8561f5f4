package com.daltetec.box.receivers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GCM broadcast reaches GcmBroadcastReceiver through the manifest, which starts
 * GcmIntentService; the service posts the message as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void messageBroadcastPostsNotificationOpeningTheUrl()
	{
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.calleza.box")
				.putExtra("message", "Your box is ready")
				.putExtra("custom", "{\"url\":\"http:\\/\\/host.example\\/page\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());

		handle(started);
		Notification notification = notificationManager().getAllNotifications().get(0);
		assertEquals("Your box is ready", shadowOf(notification).getContentText());
		assertEquals("http://host.example/page", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void errorTypesPostNoticesAndNoCustomMeansNoAddress()
	{
		assertTrue(notify(new Intent().putExtra("message_type", "send_error").putExtra("x", "1")).startsWith("Send error: "));
		assertTrue(notify(new Intent().putExtra("message_type", "deleted_messages").putExtra("x", "1")).startsWith("Deleted messages on server: "));
		assertEquals("Plain", notify(new Intent().putExtra("message", "Plain")));
		assertNull(shadowOf(notificationManager().getAllNotifications().get(0).contentIntent).getSavedIntent().getData());
	}

	/** Handles the intent alone and gives the text of the notification it posted. */
	private String notify(Intent intent)
	{
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		handle(intent);
		List<Notification> posted = notificationManager().getAllNotifications();
		assertEquals(1, posted.size());
		return shadowOf(posted.get(0)).getContentText().toString();
	}

	private void handle(Intent intent)
	{
		Robolectric.buildService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	private ShadowNotificationManager notificationManager()
	{
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
