/*
 * Plays whole Putting rounds through GameDriver until the high-score dialog opens, then checks
 * what the dialog records in the local table and what it posts to a server. Before playing, each
 * test sets the fifth Putting row to a score of 100, so the round's 81 strokes qualify. A second
 * GameDriver on the same preferences directory stands for the next run and shows that the local
 * table persists. The server test runs a JDK HttpServer on the loopback interface and records each
 * request's path and body, so a single string shows where and what was posted.
 */
package com.oblario.golfchallenge;

import static org.junit.Assert.*;

import com.oblario.golfchallenge.WtgcGui.WtgcGuiDialogEnterName;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuHighScore;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuMain;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.Vector;

import org.junit.Test;

public class HighScoreTest
{
	private static final String CONGRATULATIONS = "Congratulations! You shot a high score! Enter your name in the box below.";

	/** Plays a Putting round, 81 strokes, up to the dialog that ends it. */
	private void playPuttingRound( GameDriver game )
	{
		// Each playEvent plays three cups of at most nine tiny swings, and the space key then
		// leaves the score card. Three holes give the 81 strokes the tests expect.
		game.toMainMenu();
		game.press( "Event Play" );
		game.press( "Putting" );
		game.tick( 3 );
		for ( int hole = 0; hole < 3; hole++ )
		{
			game.playEvent();
			game.key( 32, " " );
			game.tick( 3 );
		}
	}

	private void type( GameDriver game, String text )
	{
		for ( int i = 0; i < text.length(); i++ )
		{
			// Each character is sent with its char value as key code and its one-letter string as
			// key.
			game.key( text.charAt( i ), text.substring( i, i + 1 ) );
		}
	}

	@Test
	public void aNameEnteredAfterAHighScoreShowsInTheTableOfTheNextRun() throws Exception
	{
		File prefsDir = Files.createTempDirectory( "prefs" ).toFile();
		GameDriver game = new GameDriver( prefsDir );
		// Row index 4 is the fifth Putting row. At 100 it is the worst score, so 81 replaces it.
		WtgcGuiMenuHighScore.highScoreManager.replaceEntry( 4, "Putt", "TERRY", 100 );
		playPuttingRound( game );

		assertTrue( game.shows( CONGRATULATIONS ) );
		assertTrue( game.find( game.top(), "Accept" ) != null );
		// Seven letters and one backspace leave ABCDE. That holds only if the field took six
		// letters and refused G, and the backspace then removed F.
		type( game, "ABCDEFG" );
		game.key( 8, "\b" );
		game.enter();

		// The 81 takes the last row, and the row set to 100 drops out.
		String table = "Putting|Next Event|Previous Event|Name|Score|ALEX M|40|ROBIN|50|DANA|60|KIM|70|ABCDE|81|OK|";
		assertEquals( table, game.texts() );

		GameDriver next = new GameDriver( prefsDir );
		next.toMainMenu();
		// The table shown first is Tournament, so one Next Event press reaches Putting.
		next.press( "High Scores" );
		next.press( "Next Event" );
		assertEquals( table, next.texts() );
	}

	@Test
	public void anEmptyNameIsAGolferAndCancelEscapeOrTheCornerRecordNothing() throws Exception
	{
		GameDriver game = new GameDriver();
		WtgcGuiMenuHighScore.highScoreManager.replaceEntry( 4, "Putt", "TERRY", 100 );
		playPuttingRound( game );
		// Cancel returns to the main menu and leaves the fifth row's name unchanged.
		game.press( "Cancel" );
		game.tick( 2 );
		assertTrue( game.top() instanceof WtgcGuiMenuMain );
		assertEquals( "TERRY", WtgcGuiMenuHighScore.highScoreManager.retrieveID( 4, "Putt" ) );

		for ( int i = 0; i < 2; i++ )
		{
			// The dialog can be built directly with a score, the Putting table and false. Each
			// pass builds one and closes it, first with ESC, then with a click near its corner.
			WtgcGuiDialogEnterName dialog = new WtgcGuiDialogEnterName( 81, WtgcGuiMenuHighScore.PUTTING_SCORES, false );
			if ( i == 0 )
			{
				game.escape();
			}
			else
			{
				// The corner offset 372 of 400 is scaled by 350/400, giving 325, plus 2. The y
				// offset 18 is used unscaled, plus 2.
				game.click( dialog.getX() + 372 * 350 / 400 + 2, dialog.getY() + 18 + 2 );
			}
			game.tick( 2 );
			assertFalse( dialog.isCreated() );
			assertTrue( game.top() instanceof WtgcGuiMenuMain );
		}
		assertEquals( "TERRY", WtgcGuiMenuHighScore.highScoreManager.retrieveID( 4, "Putt" ) );

		// Accepting with the field left empty records the name Golfer with 81.
		new WtgcGuiDialogEnterName( 81, WtgcGuiMenuHighScore.PUTTING_SCORES, false );
		game.press( "Accept" );
		assertTrue( game.shows( "KIM|70|Golfer|81|" ) );
	}

	@Test
	public void theServerRoundSendsNameModeAndScoreToTheDataFilesAddress() throws Exception
	{
		final Vector received = new Vector();
		// Port 0 lets the system choose a free port, which is then read back into the data file.
		// The handler answers 200 with no body.
		HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		server.createContext( "/", new HttpHandler()
		{
			public void handle( HttpExchange exchange ) throws java.io.IOException
			{
				InputStream in = exchange.getRequestBody();
				received.addElement( exchange.getRequestURI().getPath() + "?" + new Scanner( in, "UTF-8" ).useDelimiter( "\\A" ).next() );
				exchange.sendResponseHeaders( 200, -1 );
				exchange.close();
			}
		} );
		server.start();
		File dataFile = File.createTempFile( "highscore", ".txt" );
		// The first line is the address to post to, and each further line names one field, in the
		// order DataSender reads them.
		Files.write( dataFile.toPath(), ( "http://localhost:" + server.getAddress().getPort() + "/hs\ninitials\nmode\nscore\n" ).getBytes( "UTF-8" ) );

		try
		{
			GameDriver game = new GameDriver( "SERVER_HIGHSCORE=true", "HIGHSCORE_FILE=" + dataFile.getPath() );
			playPuttingRound( game );
			assertTrue( game.shows( "Please enter your name for registration with the high score server." ) );
			type( game, "JO" );
			game.press( "Accept" );
			// The fields arrive form-encoded in the file's order, and the Putting round sends mode
			// 2 and score 81.
			assertEquals( "[/hs?initials=JO&mode=2&score=81]", received.toString() );
			assertTrue( game.shows( "Your score has been sent to the OblaRio server." ) );
			game.enter();
			game.tick( 3 );
			assertTrue( game.top() instanceof WtgcGuiMenuMain );
			// After the message is closed, the main menu is the only root left.
			assertEquals( 1, game.engine.getGuiManager().getRootControls().size() );

			// DataSender's FileReader fails on an empty path and report() catches the IOException.
			// The player still sees the sent message, and the server gets no second request.
			GameDriver unsent = new GameDriver( "SERVER_HIGHSCORE=true", "HIGHSCORE_FILE=" );
			playPuttingRound( unsent );
			unsent.press( "Accept" );
			assertTrue( unsent.shows( "Your score has been sent to the OblaRio server." ) );
			assertEquals( 1, received.size() );
		}
		finally
		{
			server.stop( 0 );
		}

		// With the server gone the round still ends with the message and the main menu.
		GameDriver refused = new GameDriver( "SERVER_HIGHSCORE=true", "HIGHSCORE_FILE=" + dataFile.getPath() );
		// The stopped server refuses the POST. report() catches the failure, so the message and
		// the return to the main menu still follow.
		playPuttingRound( refused );
		refused.press( "Accept" );
		assertTrue( refused.shows( "Your score has been sent to the OblaRio server." ) );
		refused.enter();
		assertTrue( refused.top() instanceof WtgcGuiMenuMain );
	}
}
