/*
 * Drives the app from its manifest launcher entry under Robolectric. An AppServer is started
 * before each test and set as the HTTP proxy, so the app's registration request reaches it. One
 * test lets registration run and compares the id Dao stored with the single token the server got.
 * The other two pause AsyncTask work and check that nothing is queued: one with an id already
 * stored, one without the Play Services package.
 */
package com.daltetec.box.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.daltetec.box.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the manifest's launcher, SplashScreenActivity, opens MainActivity after its
 * time-out, registers with GCM and sends the id that Dao stored to the app's server stand-in.
 * The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private AppServer server;

	@Before
	public void startServer() throws Exception
	{
		server = new AppServer().start();
		// These properties send plain HTTP connections through the local server, whatever host the
		// app names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer()
	{
		// Clearing them keeps later tests from sending traffic to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	@Test
	public void launcherShowsSplashThenMainAndSendsTheStoredRegistrationId() throws Exception
	{
		// Without this package the app shows an error dialog and registers nothing, as the third
		// test checks.
		installPlayServices();
		Activity splash = launch();
		assertEquals(SplashScreenActivity.class, splash.getClass());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Registration runs off the main thread, so the loop polls up to 100 times at 50 ms, 5 s
		// in all. Each pass idles the main looper so posted callbacks run, and the loop stops once
		// a token arrives.
		for (int i = 0; i < 100 && server.getTokens().isEmpty(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String stored = new Dao(app).readGcmRegistrationId();
		assertNotNull(stored);
		// Exactly one token shows the app sent its id once.
		assertEquals(1, server.getTokens().size());
		assertEquals(stored, server.getTokens().get(0));
	}

	@Test
	public void storedIdIsNotRegisteredAgain() throws Exception
	{
		installPlayServices();
		new Dao(app).writeGcmRegistrationId("stored-id");
		// A paused executor holds AsyncTasks without running them, so hasQueuedTasks shows whether
		// the launch started any background work.
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		launch();
		// No queued task means the stored id stopped a new registration and was left unchanged.
		assertFalse(tasks.hasQueuedTasks());
		assertEquals("stored-id", new Dao(app).readGcmRegistrationId());
	}

	@Test
	public void missingPlayServicesShowTheErrorDialogAndRegisterNothing() throws Exception
	{
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Activity splash = launch();
		// The splash still moves on to MainActivity when the package is missing; the error dialog
		// is shown in addition.
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(tasks.hasQueuedTasks());
		assertNull(new Dao(app).readGcmRegistrationId());
	}

	private void installPlayServices()
	{
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(playServices);
	}

	/** Starts the manifest's launcher activity and lets its time-out pass. */
	private Activity launch() throws Exception
	{
		// Resolving the launcher intent, instead of naming the splash class, also checks the
		// manifest entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();
		// 1000 ms of main-looper time covers the splash time-out, so onAllOperationsDone has run
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return activity;
	}
}
