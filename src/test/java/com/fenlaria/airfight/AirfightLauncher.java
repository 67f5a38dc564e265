package com.fenlaria.airfight;

import com.fenlaria.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: plays the phone that launches the game, with the log on stdout. Run by the README's
 * start command; surefire's default includes leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AirfightLauncher {

	@Test
	public void launch() {
		ActivityController<Airfight> game = Game.launch();
		System.out.println("created " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("resumed " + game.get().getClass().getName());
		game.pause().stop().destroy();
		System.out.println("destroyed " + game.get().getClass().getName());
	}
}
