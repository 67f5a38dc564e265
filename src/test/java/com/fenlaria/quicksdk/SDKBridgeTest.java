/*
 * Checks the static SDKBridge calls that Lua makes: platform info, manifest meta-data, events
 * reported to the analytics SDKs as seen in their logs, and the share screen whose result comes
 * back to Lua as a state code. A fresh game is launched before each test, so each call has a
 * running activity.
 */
package com.fenlaria.quicksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlaria.Game;
import com.fenlaria.airfight.Airfight;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKBridgeTest {
	/**
	 * Role fields that a login submission maps to roleName, roleLevel, zoneId and zoneName in the
	 * Flurry event.
	 */
	private static final String ROLE = "{'role_name':'ace','role_level':'12','server_id':'3','server_name':'east'}";
	/**
	 * A link share with an empty image path, which takes the link branch of doShareApp.
	 */
	private static final String LINK = "{'sImgPath':'','sContent':'','sLink':'http://localhost/game','sTitle':'Fly'}";
	private Airfight game;

	@Before
	public void launch() {
		game = Game.launch().get();
	}

	private Intent shareScreen() {
		return shadowOf(game).getNextStartedActivityForResult().intent;
	}

	@Test
	public void initGivesThePlatform() throws Exception {
		JSONObject platform = new JSONObject(SDKBridge.doInit());
		assertEquals("elink", platform.getString("platformId"));
		assertEquals("/action/elink/login", platform.getString("platformUrl"));
		assertEquals("/action/elink/createOrder", platform.getString("orderUrl"));
	}

	@Test
	public void packageDataIsTheApplicationsMetaData() {
		// With no meta-data on the application the lookup returns the empty string.
		assertEquals("", SDKBridge.getPackageData("channel"));
		Bundle metaData = new Bundle();
		metaData.putInt("channel", 7);
		// Set on the package manager's own record, because Utils.getPackageData reads the
		// application info's meta-data; the int comes back as its toString, 7 as "7".
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = metaData;
		assertEquals("7", SDKBridge.getPackageData("channel"));
		assertEquals("", SDKBridge.getPackageData("server"));
	}

	@Test
	public void callsFromTheGlThreadRunOnTheUiThreadAndAnswerThroughTheLoginCallback() throws Exception {
		// The calls are made from a thread other than the main one; anything they do on the UI
		// must be posted to the main looper, which Game.idle then runs.
		Thread gl = new Thread(new Runnable() {
			@Override
			public void run() {
				SDKBridge.doLogin();
				SDKBridge.doLogout();
				SDKBridge.doExitGame();
				SDKBridge.doPay("{}");
				SDKBridge.doShareApp(LINK);
			}
		});
		gl.start();
		gl.join();
		Game.idle();
		// Of these calls only the share starts a screen; cancelling it with no data sends state 2
		// to Lua.
		shadowOf(game).receiveResult(shareScreen(), Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("{\"state\":\"2\"}"), Game.lua("doShareAppCallback"));
	}

	@Test
	public void submitDataSendsTheLoginToEachService() {
		SDKBridge.doSubmitData(1, ROLE);
		// AccessToken.getCurrentAccessToken returns null, so the Graph request is logged with a
		// null token.
		assertEquals(Arrays.asList("executeAsync me token null"), Game.log("GraphRequest"));
		assertTrue(Game.log("AppEventsLogger").contains("logEvent login_server"));
		List<String> flurryLog = Game.log("FlurryAgent");
		String flurry = flurryLog.get(flurryLog.size() - 1);
		assertTrue(flurry.startsWith("logEvent login_server "));
		for (String param : new String[] { "roleName=ace", "roleLevel=12", "zoneId=3", "zoneName=east" }) {
			assertTrue(flurry, flurry.contains(param));
		}
		assertTrue(Game.log("Tracker").contains("send UA-XXXXXXXX-X mainActivity {hit=event, category=Action, action=login_server}"));
	}

	@Test
	public void submitDataWithAMissingKeyLogsOnlyFacebookAndOtherTypesNothing() {
		// With role fields missing only the Facebook event is logged; Flurry and the Tracker log
		// nothing for it.
		SDKBridge.doSubmitData(1, "{'role_name':'ace'}");
		assertTrue(Game.log("AppEventsLogger").contains("logEvent login_server"));
		// Type 2 is not a login: it adds no Graph request, so the count stays at the one from the
		// first call.
		SDKBridge.doSubmitData(2, ROLE);
		assertEquals(1, Game.log("GraphRequest").size());
		assertFalse(Game.log("FlurryAgent").toString().contains("login_server"));
		assertFalse(Game.log("Tracker").toString().contains("login_server"));
	}

	@Test
	public void newbieGuideLogsTheStepAsAFacebookEvent() {
		SDKBridge.doNewbieGuide("{'sData':'guide_step_3'}");
		assertTrue(Game.log("AppEventsLogger").contains("logEvent guide_step_3"));
	}

	@Test
	public void diamondsInLogsThePurchaseToEachService() {
		SDKBridge.doCallBackWhenDiamondsIn("1.99", "100");
		List<String> flurry = Game.log("FlurryAgent");
		// The parameter map has no fixed order, so both orders are accepted.
		assertTrue(flurry.contains("logEvent user_recharge {money=1.99, diamond=100}")
				|| flurry.contains("logEvent user_recharge {diamond=100, money=1.99}"));
		assertTrue(Game.log("Tracker").contains("send UA-XXXXXXXX-X mainActivity {hit=event, category=Action, action=user_recharge}"));
		List<String> facebookLog = Game.log("AppEventsLogger");
		String facebook = facebookLog.get(facebookLog.size() - 1);
		// The amount passes through a float, so the expected text is 1.99f widened to double, not
		// the literal 1.99.
		assertTrue(facebook, facebook.startsWith("logEvent fb_mobile_purchase " + (double) 1.99f));
		assertTrue(facebook, facebook.contains("fb_currency=USD"));
	}

	@Test
	public void shareOpensTheShareScreenAndItsResultsComeBackToLua() {
		SDKBridge.doShareApp("{'sImgPath':'share.png','sContent':'Join me','sLink':'','sTitle':''}");
		Intent photo = shareScreen();
		assertNotNull(photo.getParcelableExtra("bitmap"));
		assertEquals("Join me", photo.getStringExtra("caption"));
		shadowOf(game).receiveResult(photo, Activity.RESULT_OK, null);

		SDKBridge.doShareApp(LINK);
		Intent link = shareScreen();
		assertEquals("http://localhost/game", link.getStringExtra("url"));
		assertEquals("Fly", link.getStringExtra("title"));
		assertFalse(link.hasExtra("description"));
		// RESULT_OK gave state 0; a cancel carrying an error gives state 1, unlike the state 2 of
		// a cancel with no data.
		shadowOf(game).receiveResult(link, Activity.RESULT_CANCELED, new Intent().putExtra("error", "offline"));
		assertEquals(Arrays.asList("{\"state\":\"0\"}", "{\"state\":\"1\"}"), Game.lua("doShareAppCallback"));

		// with neither link nor image there is nothing to share
		SDKBridge.doShareApp("{'sImgPath':'','sContent':'hi','sLink':'','sTitle':''}");
		// With neither link nor image path, no screen is started.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
