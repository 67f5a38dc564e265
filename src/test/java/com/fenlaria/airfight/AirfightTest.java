/*
 * Drives the launched game through Robolectric and checks what it does. It covers the calls each
 * SDK logs over the lifecycle, the wake lock that follows resume and pause, the back key, and a
 * forced update served by a local HTTP server. Each test starts from Game.launch and reads its
 * results from the log, shadows and shown dialogs rather than from the game's own fields.
 */
package com.fenlaria.airfight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.elinkent.airforcefury.R;
import com.fenlaria.Game;
import com.fenlaria.plane.sdkmgr.SDKMgr;
import com.fenlaria.quicksdk.SDKApplication;
import com.fenlaria.quicksdk.SDKManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.update.download.WMProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AirfightTest {

	@Test
	public void startRunsTheSdksAndHoldsTheWakeLockWhileResumed() {
		ActivityController<Airfight> game = Game.launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
		assertSame(game.get(), SDKMgr.getContext());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Game.log returns messages in the order they were written, so these lists pin both the
		// content and the order of the SDK calls made during launch.
		assertEquals(Arrays.asList("init YOUR_MAT_ADVERTISER_ID", "setReferralSources", "measureSession"),
				Game.log("MobileAppTracker"));
		assertEquals(Arrays.asList("send UA-XXXXXXXX-X mainActivity {hit=screenview}"), Game.log("Tracker"));

		// Pause alone must release the wake lock, so the lock is checked before stop and destroy
		// run.
		game.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		game.stop().destroy();
		// Read only after destroy, so the list holds the whole lifecycle once, from start to
		// destroy, in order.
		assertEquals(Arrays.asList("startWithAppId YOUR_CHARTBOOST_APP_ID", "setDelegate", "onCreate", "onStart",
				"onResume", "onPause", "onStop", "onDestroy"), Game.log("Chartboost"));
		assertEquals(Arrays.asList("setLogEnabled false", "init YOUR_FLURRY_API_KEY", "onStartSession", "onEndSession"),
				Game.log("FlurryAgent"));
		// Destroy must also drop the billing helper held by the SDKManager singleton.
		assertNull(SDKManager.getInstance().iabHelper);
	}

	@Test
	public void backKeyClosesTheGameWhileNoAdShows() {
		Airfight game = Game.launch().get();
		// Chartboost.onBackPressed returns false, so the key reaches the game, which must finish.
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void forcedUpdateDownloadsThenOffersToInstallOrDelete() throws Exception {
		// A fixed seed gives the same 300 KiB every run; the server sends these bytes, and the
		// saved file must match them byte for byte.
		final byte[] apk = new byte[300 * 1024];
		new Random(7).nextBytes(apk);
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, apk.length);
				exchange.getResponseBody().write(apk);
				exchange.close();
			}
		});
		server.start();
		Airfight game = Game.launch().get();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
		// Where the download is expected to land; it is checked after the download and again after
		// the delete button.
		File file = new File(Environment.getExternalStorageDirectory(), ".airfightDownLoad/packageName.apk");
		try {
			Airfight.doDownloadNewVersion(url);
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			TextView size = (TextView) progress.findViewById(R.id.wm_dialog_progress_size);
			WMProgressBar bar = (WMProgressBar) progress.findViewById(R.id.wm_dialog_progress_bar);
			// Drains the main looper every 10 ms until an alert dialog appears or 20 seconds pass;
			// on a timeout offer stays null and the next assertion fails.
			for (long end = System.currentTimeMillis() + 20000; ShadowAlertDialog.getLatestAlertDialog() == null
					&& System.currentTimeMillis() < end; Thread.sleep(10)) {
				Game.idle();
			}
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(offer.isShowing());
			assertTrue(ShadowToast.showedToast("下载开始  "));
			assertTrue(size.getText().toString().startsWith("文件大小:"));
			// The bar is read only after the offer shows, so it must already stand at its full
			// 100.
			assertEquals(100, bar.getProgress());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

			// The positive button installs: the game must start an ACTION_VIEW intent for the
			// saved file with the APK MIME type.
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Game.idle();
			Intent install = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(file), install.getData());

			// the file is there now: it is offered at once, and the delete button removes it
			Airfight.doDownloadNewVersion(url);
			// No looper wait comes before this read, so the call itself must show the new dialog.
			AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(offer, again);
			// The neutral button deletes; idling lets the removal run before the check.
			again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			Game.idle();
			assertFalse(file.exists());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the port bound for
			// later tests.
			server.stop(0);
		}
	}
}
