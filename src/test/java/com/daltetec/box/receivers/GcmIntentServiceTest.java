/*
 * Checks the push path in two ways. One test sends a broadcast matching the manifest's receive
 * filter and follows the started service intent into the service. The other calls onHandleIntent
 * directly for the error types and a plain message. Each run clears posted notifications first and
 * expects exactly one, whose text and content intent are inspected.
 */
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
		// The custom extra is JSON with escaped slashes; its url field becomes the data of the
		// notification's intent.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.calleza.box")
				.putExtra("message", "Your box is ready")
				.putExtra("custom", "{\"url\":\"http:\\/\\/host.example\\/page\"}"));
		// Idling delivers the broadcast to the receiver, which starts the service; the service's
		// work runs only when notify calls it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());

		Notification notification = notify(started);
		assertEquals("Your box is ready", text(notification));
		// The content intent is a PendingIntent; its saved intent carries the url, unescaped, as
		// data.
		assertEquals("http://host.example/page", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void errorTypesPostNoticesAndNoCustomMeansNoAddress()
	{
		// Error types put a fixed label before content that varies, so only the start of the text
		// is checked.
		assertTrue(text(notify(new Intent().putExtra("message_type", "send_error").putExtra("x", "1"))).startsWith("Send error: "));
		assertTrue(text(notify(new Intent().putExtra("message_type", "deleted_messages").putExtra("x", "1"))).startsWith("Deleted messages on server: "));
		Notification plain = notify(new Intent().putExtra("message", "Plain"));
		assertEquals("Plain", text(plain));
		// Without a custom extra, the opened intent has no data.
		assertNull(shadowOf(plain.contentIntent).getSavedIntent().getData());
	}

	/** Runs the service on the intent alone and gives the one notification it posted. */
	private Notification notify(Intent intent)
	{
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first makes the single notification belong to this call.
		manager.cancelAll();
		// onHandleIntent runs on the caller's thread, so its notification is posted before the
		// next line; create() runs the service's setup first.
		Robolectric.buildService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	private static String text(Notification notification)
	{
		return shadowOf(notification).getContentText().toString();
	}
}
