package com.fenlaria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlaria.airfight.Airfight;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the phone for the tests: launches the game as Android does and reads what it sent.
 */
public class Game {

	/**
	 * SDKApplication from the manifest, then Airfight created, started and resumed, and the main
	 * looper idle.
	 */
	public static ActivityController<Airfight> launch() {
		ActivityController<Airfight> game = Robolectric.buildActivity(Airfight.class).setup();
		idle();
		return game;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The messages written to the log under tag, in order.
	 */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * The strings sent to the Lua global function, in order.
	 */
	public static List<String> lua(String function) {
		List<String> values = new ArrayList<String>();
		for (String message : log("Cocos2dxLuaJavaBridge")) {
			if (message.startsWith(function + " ")) {
				values.add(message.substring(function.length() + 1));
			}
		}
		return values;
	}
}
