/*
 * Checks the start-up sequence: two hardware warnings, each answered with Enter, then the splash
 * screen dismissed by a click, and finally the main menu with its seven entries and the first
 * entry as key control.
 */
package com.oblario.golfchallenge;

import static org.junit.Assert.*;

import com.pelvano.wtshared.WtGuiSplashScreen;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startShowsTheWarningsThenTheSplashThenTheMainMenu() throws Exception
	{
		GameDriver game = new GameDriver();

		assertTrue( game.tickUntilShown( "No 3d hardware acceleration has been detected. Performance may be unacceptable.", 5 ) );
		game.enter();
		assertTrue( game.tickUntilShown( "Your computer does not support ADPCM compressed audio.", 5 ) );
		game.enter();
		game.tick( 3 );
		assertTrue( game.top() instanceof WtGuiSplashScreen );
		// 320, 240 is the centre of the host's 640x480 window.
		game.click( 320, 240 );
		game.tick( 3 );

		assertEquals( "Tournament Play|Event Play|Options|High Scores|Help|Credits|Quit|", game.texts() );
		assertTrue( game.find( game.top(), "Tournament Play" ).isKeyControl() );
	}
}
