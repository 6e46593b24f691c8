/*
 * Menu tests that start each game at the main menu in its own preferences directory and drive it
 * with keys, clicks and button presses. Each check compares the labels and buttons of the control
 * that gets the keys, joined by GameDriver.texts(). MAIN_MENU is that string for the main menu
 * alone, so equality with it shows that every other dialog has closed. Two tests start a second
 * GameDriver on the same directory to check what a new run reads back.
 */
package com.oblario.golfchallenge;

import static org.junit.Assert.*;

import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuHighScore;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuMain;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuOptions;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMessageBox;
import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lgobject.LgSound;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
	private static final String MAIN_MENU = "Tournament Play|Event Play|Options|High Scores|Help|Credits|Quit|";

	private File prefsDir;
	private GameDriver game;

	@Before
	public void setUp() throws Exception
	{
		prefsDir = Files.createTempDirectory( "prefs" ).toFile();
		game = new GameDriver( prefsDir );
		game.toMainMenu();
	}

	@Test
	public void enterPressesTheFocusedButton()
	{
		// Enter pressed before anything else starts a tournament, so the focus starts on the first
		// button.
		game.enter();
		game.tick( 3 );

		assertTrue( game.shows( "Tournament:Seattle, WA" ) );
		assertTrue( WtgcMain.THIS.bIsTournamentMode() );
	}

	@Test
	public void escapeWithNoGameShowsTheMessageAndKeepsTheMenu()
	{
		// ESC with no game running shows a message box, and Enter closes it back to the unchanged
		// menu.
		game.escape();

		assertTrue( game.shows( "You are not currently playing. Choose a game type or select 'quit'." ) );
		game.enter();
		assertEquals( MAIN_MENU, game.texts() );
	}

	@Test
	public void theInGameMenuHasCancelAndEscapeClosesIt()
	{
		game.press( "Tournament Play" );
		game.tick( 3 );

		// During play, a click at (612, 12) opens the main menu with an extra Cancel button.
		// Cancel, or ESC, returns to the running tournament.
		game.click( 612, 12 );
		assertEquals( MAIN_MENU + "Cancel|", game.texts() );
		game.press( "Cancel" );
		assertTrue( game.shows( "Tournament:Seattle, WA" ) );

		game.click( 612, 12 );
		game.escape();
		assertTrue( game.shows( "Tournament:Seattle, WA" ) );
	}

	@Test
	public void eventPlayStartsEachEventAndCancelOrEscapeReturn()
	{
		game.press( "Event Play" );
		assertEquals( "Greenside Bunker|Trouble Shot|Putting|Cancel|", game.texts() );
		game.press( "Cancel" );
		assertEquals( MAIN_MENU, game.texts() );
		game.press( "Event Play" );
		game.escape();
		assertEquals( MAIN_MENU, game.texts() );

		String[] buttons = { "Greenside Bunker", "Trouble Shot", "Putting" };
		String[] labels = { "Bunker:Seattle, WA", "Trouble:Seattle, WA", "Putting:Seattle, WA" };
		// Each pass first clicks at (612, 12) to reach the menu from the game the previous pass
		// started. Every event must run outside tournament mode.
		for ( int i = 0; i < buttons.length; i++ )
		{
			game.click( 612, 12 );
			game.press( "Event Play" );
			game.press( buttons[i] );
			game.tick( 3 );
			assertTrue( labels[i], game.shows( labels[i] ) );
			assertFalse( WtgcMain.THIS.bIsTournamentMode() );
		}
	}

	@Test
	public void aMouseMoveTellsOnlyTheControlThePointerLeftThatItIsOff()
	{
		// A one-element array lets the anonymous probe count into a local.
		final int[] offs = new int[1];
		LgGuiControlFsm menu = game.top();
		// The probe covers the menu's first 10×10 units.
		menu.addChildControl( new LgGuiControlFsm( "Probe", menu, 0, 0, 10, 10, null, false )
		{
			public boolean mouseMoveOff( LgInputEvent event )
			{
				offs[0]++;
				return EVENT_HANDLED;
			}
		} );
		int x = menu.getX();
		int y = menu.getY();
		// Each event carries the previous event's point as its second pair. The first two points
		// lie inside the probe, so no off call is made. The third, 20 units in, is outside it, and
		// the probe is told exactly once.
		game.engine.inputEvent( new LgInputEvent( 1, x + 2, y + 2, x + 1, y + 1, 0, "", false ) );
		game.engine.inputEvent( new LgInputEvent( 1, x + 4, y + 4, x + 2, y + 2, 0, "", false ) );
		assertEquals( 0, offs[0] );
		game.engine.inputEvent( new LgInputEvent( 1, x + 20, y + 20, x + 4, y + 4, 0, "", false ) );
		assertEquals( 1, offs[0] );
	}

	@Test
	public void optionsFlipAndSoundAndGraphicsComeBackAtTheNextStart() throws Exception
	{
		game.press( "Options" );
		assertTrue( game.shows( "On|Quality|Windowed|" ) );
		// Sound, Graphics and Display each flip with one press. Full Screen also switches the
		// engine, and a second Display press switches it back.
		game.press( "Sound" );
		game.press( "Graphics" );
		game.press( "Display" );
		assertTrue( game.shows( "Off|Speed|Full Screen|" ) );
		assertTrue( game.engine.isFullscreen() );
		game.press( "Display" );
		assertTrue( game.shows( "Windowed" ) );
		game.press( "Cancel" );
		assertEquals( MAIN_MENU, game.texts() );

		// The next start begins as a new process does: the options' statics at their initial values.
		Field bGraphicsQuality = WtgcGuiMenuOptions.class.getDeclaredField( "bGraphicsQuality" );
		bGraphicsQuality.setAccessible( true );
		bGraphicsQuality.setBoolean( null, true );
		LgSound.setSoundOn( true );
		// The new run shows sound off and the Speed setting restored from the preferences. Display
		// was set back before Cancel, so Windowed shows.
		GameDriver next = new GameDriver( prefsDir );
		next.toMainMenu();
		next.press( "Options" );
		assertTrue( next.shows( "Off|Speed|Windowed|" ) );
	}

	@Test
	public void clearScoresAsksAndOnlyYesClears()
	{
		// The first GsB row gets a new name. No keeps it; Yes restores the default first row with
		// its score of 40, and the options menu stays open.
		WtgcGuiMenuHighScore.highScoreManager.replaceEntry( 0, "GsB", "ZED", 5 );
		game.press( "Options" );

		game.press( "Clear Scores" );
		assertTrue( game.shows( "Really clear the high scores?" ) );
		game.press( "No" );
		assertEquals( "ZED", WtgcGuiMenuHighScore.highScoreManager.retrieveID( 0, "GsB" ) );

		game.press( "Clear Scores" );
		game.press( "Yes" );
		assertEquals( "ALEX M", WtgcGuiMenuHighScore.highScoreManager.retrieveID( 0, "GsB" ) );
		assertEquals( 40, WtgcGuiMenuHighScore.getHighScore( WtgcGuiMenuHighScore.GREENSIDE_SCORES, 0 ) );
		assertTrue( game.shows( "Sound" ) );
	}

	@Test
	public void highScoresStepThroughTheTablesAndWrap()
	{
		game.press( "High Scores" );
		assertTrue( game.shows( "Tournament|Next Event|Previous Event|Name|Score|ALEX M|70|ROBIN|80|DANA|90|KIM|100|TERRY|110|OK|" ) );
		// The first score row sits at least 35 units below the Name heading.
		assertTrue( game.find( game.top(), "Name" ).getY() + 35 <= game.find( game.top(), "ALEX M" ).getY() );
		// Next Event steps from Tournament through Putting, Trouble Shot and Greenside Bunker, and
		// wraps back to Tournament. Previous Event then steps back to Greenside Bunker.
		String[] tables = { "Putting|", "Trouble Shot|", "Greenside Bunker|", "Tournament|" };
		for ( int i = 0; i < tables.length; i++ )
		{
			game.press( "Next Event" );
			assertTrue( game.texts().startsWith( tables[i] ) );
		}
		game.press( "Previous Event" );
		assertTrue( game.texts().startsWith( "Greenside Bunker|" ) );
		assertTrue( game.shows( "ALEX M|40|ROBIN|50|DANA|60|KIM|70|TERRY|80|" ) );

		game.press( "OK" );
		// OK and ESC both close the table; two ticks pass before the menu is compared.
		game.tick( 2 );
		assertEquals( MAIN_MENU, game.texts() );
		game.press( "High Scores" );
		game.escape();
		game.tick( 2 );
		assertEquals( MAIN_MENU, game.texts() );
	}

	@Test
	public void helpAndCreditsOpenTheirPagesAndKeepTheMenu()
	{
		game.press( "Help" );
		// GameDriver records opened pages as url|title|features, so the url and title are compared
		// with the features cut off at the last '|'.
		assertEquals( "gchelp.htm|Golf Challenge Help", game.openedPage.substring( 0, game.openedPage.lastIndexOf( '|' ) ) );
		assertTrue( game.openedPage.contains( "width=800,height=600" ) );
		game.press( "Credits" );
		assertTrue( game.openedPage.startsWith( "WtgcCredits.htm|Golf Challenge Credits|" ) );
		assertTrue( game.openedPage.contains( "width=640,height=480" ) );
		assertEquals( MAIN_MENU, game.texts() );
		// Both pages must also be found on the class path.
		assertNotNull( getClass().getClassLoader().getResource( "gchelp.htm" ) );
		assertNotNull( getClass().getClassLoader().getResource( "WtgcCredits.htm" ) );
	}

	@Test
	public void quitAsksThenOkEndsAndCancelReopensTheMenu()
	{
		game.press( "Quit" );
		assertTrue( game.shows( "This will quit the current game." ) );
		game.press( "Cancel" );
		assertEquals( MAIN_MENU, game.texts() );
		assertFalse( game.bQuit );

		game.press( "Quit" );
		game.press( "OK" );
		assertTrue( game.bQuit );
	}

	@Test
	public void messageBoxesCloseWithOkEnterEscapeOrTheirCorner()
	{
		// Each of the four passes builds a new box and closes it a different way; each must leave
		// the main menu on top.
		for ( int i = 0; i < 4; i++ )
		{
			WtgcGuiMessageBox box = new WtgcGuiMessageBox( "Box", 300, 200, "Hello" );
			switch ( i )
			{
				case 0: game.press( "OK" ); break;
				case 1: game.enter(); break;
				case 2: game.escape(); break;
				// The corner lies at 372 of 400 across and 18 of 350 down, scaled to the 300×200
				// box: 279 and 10, each plus 3.
				default: game.click( box.getX() + 372 * 300 / 400 + 3, box.getY() + 18 * 200 / 350 + 3 ); break;
			}
			assertFalse( box.isCreated() );
			assertTrue( game.top() instanceof WtgcGuiMenuMain );
		}
	}
}
