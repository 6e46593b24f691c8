/*
 * Play tests that start each game at the main menu in a new preferences directory and drive it
 * through GameDriver. Most read results through the game's shared static state (WtgcPlayer.THIS,
 * WtgcBall.THIS, WtgcMain.THIS and WtgcEventGeneric.THIS) rather than through the screen. Tests of
 * the swing meters count ticks: a tick is 33 ms and the bar moves 60 percent each second, so n
 * ticks move it by n × 0.033 × 60. Longer tests play whole events with tiny swings and check
 * strokes, cups, holes and totals.
 */
package com.oblario.golfchallenge;

import static org.junit.Assert.*;

import com.oblario.golfchallenge.WtgcGui.WtgcGuiChipMeter;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuScoreCard;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiPuttMeter;
import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.lgfsm.LgFsm;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class PlayTest
{
	private GameDriver game;

	@Before
	public void setUp() throws Exception
	{
		game = new GameDriver();
		game.toMainMenu();
	}

	private void startEvent( String event )
	{
		game.press( "Event Play" );
		game.press( event );
		game.tick( 3 );
	}

	private void hold( int keyCode, int ticks )
	{
		// The key stays down between the two events key() sends, for the given number of ticks.
		game.engine.inputEvent( new LgInputEvent( 7, 0, 0, 0, 0, keyCode, "", false ) );
		game.tick( ticks );
		game.engine.inputEvent( new LgInputEvent( 6, 0, 0, 0, 0, keyCode, "", false ) );
	}

	private void assertFacing( LgPoint3d target )
	{
		// The vector to the target is flattened to the ground plane and made a unit vector before
		// it is compared with the player's forward vector.
		LgPoint3d toTarget = target.subtract( WtgcPlayer.THIS.getPosition() );
		toTarget.setY( 0 );
		assertTrue( toTarget.unitize().isEqualToTolerance( WtgcPlayer.THIS.player3dObject.getForwardVector(), 0.01f ) );
	}

	private static String stateOf( LgFsm fsm ) throws Exception
	{
		// Reads LgFsm's private currentState by reflection and returns the simple name of its
		// class.
		Field currentState = LgFsm.class.getDeclaredField( "currentState" );
		currentState.setAccessible( true );
		return currentState.get( fsm ).getClass().getSimpleName();
	}

	@Test
	public void puttingShowsTheBarAndAGoodPuttDropsAndMovesToTheNextCup() throws Exception
	{
		startEvent( "Putting" );
		// The first cup shows no strokes and par 3. The player starts at the level's start
		// position, facing the cup.
		assertEquals( "Menu|Shot: 0|Par: 3|Best: 1|Putting:Seattle, WA|", game.texts() );
		assertTrue( WtgcPlayer.THIS.getPosition().isEqualToTolerance( WtgcLevel.getStartPosition(), 0.01f ) );
		assertFacing( WtgcLevel.getCupPosition() );

		game.enter();
		assertTrue( game.top() instanceof WtgcGuiPuttMeter );
		game.tick( 33 );
		game.enter();
		game.tick( 4 );
		// Four ticks after the stop, the stroke has counted and the ball has not yet sunk.
		assertTrue( game.shows( "Shot: 1" ) );
		assertTrue( WtgcBall.THIS.getFeetToHole() > 0 );
		// The putt's finish lasts as long as its animation, then the player watches the rolling ball.
		assertEquals( "WatchingState", stateOf( WtgcPlayer.THIS ) );

		game.tick( 300 );
		assertEquals( 1, WtgcEventGeneric.THIS.getCupIndex() );
		// After 300 ticks the next cup is loaded, with the stroke count back at 0 and par 2.
		assertEquals( "Menu|Shot: 0|Par: 2|Best: 1|Putting:Seattle, WA|", game.texts() );
	}

	@Test
	public void theChipMeterSetsPowerThenEffectAndTheBallFlies()
	{
		startEvent( "Greenside Bunker" );
		game.enter();
		WtgcGuiChipMeter meter = ( WtgcGuiChipMeter )game.top();
		game.tick( 38 );
		game.enter();
		game.tick( 1 );
		// The bar starts full, so it falls first: 38 ticks take 38 × 0.033 × 60 = 75.24 off 100,
		// about 24.8, within 3.
		assertEquals( 100 - 38 * 0.033f * 60, meter.powerPercent, 3 );
		assertNotSame( meter.swingPowerBar, meter.getFirstChild() );
		game.tick( 25 );
		game.click( 320, 240 );
		game.tick( 5 );
		// The effect bar rises from 0: 25 ticks give about 49.5. The click's button release stops
		// it and closes the meter.
		assertEquals( 25 * 0.033f * 60, meter.effectPercent, 3 );
		assertFalse( meter.isCreated() );
		assertTrue( game.shows( "Shot: 1" ) );
		assertTrue( WtgcBall.THIS.bInFlight() );

		float highest = 0;
		float farthest = 0;
		// Height and distance from the start are sampled after every tick over 300 ticks, so the
		// peak of the flight is caught.
		for ( int i = 0; i < 300; i++ )
		{
			game.tick( 1 );
			highest = Math.max( highest, WtgcBall.THIS.ball3dObject.getPosition().getY() );
			farthest = Math.max( farthest, WtgcBall.THIS.ball3dObject.getPosition().distanceFrom( WtgcLevel.getStartPosition() ) );
		}
		assertFalse( WtgcBall.THIS.bInFlight() );
		assertTrue( highest > 2 );
		assertTrue( farthest > 10 );
	}

	@Test
	public void aShotAtRestOffTheGreenTakesAPenaltyAndNineStrokesCloseTheCup()
	{
		startEvent( "Trouble Shot" );
		LgPoint3d start = WtgcBall.THIS.ball3dObject.getPosition();

		game.tinySwing();
		// A tiny swing ends off the green. The stroke and its penalty make 2, and the ball goes
		// back to where it started.
		assertTrue( game.shows( "You must land on the green or fringe. Take a penalty stroke and try again." ) );
		assertEquals( 2, WtgcPlayer.THIS.holeStrokes );
		assertTrue( WtgcBall.THIS.ball3dObject.getPosition().isEqualToTolerance( start, 0.01f ) );

		// The fifth stroke makes nine and its penalty ten: the cup is still closed out.
		game.playCup( 3 );
		// Three more tiny swings, each a stroke plus a penalty, bring the count from 2 to 8.
		assertEquals( 8, WtgcPlayer.THIS.holeStrokes );
		game.tinySwing();
		assertEquals( 1, WtgcEventGeneric.THIS.getCupIndex() );
	}

	@Test
	public void arrowsAndARightDragTurnThePlayerAndAFacesTheCup()
	{
		startEvent( "Trouble Shot" );
		LgPoint3d start = WtgcPlayer.THIS.player3dObject.getForwardVector();

		hold( 37, 30 );
		game.tick( 30 );
		// The player turns while the key is held and stops once it is released. The expected angle
		// uses only the 30 held ticks, 30 × 0.033 × 30 = 29.7 degrees.
		assertEquals( Math.cos( Math.toRadians( 30 * 0.033 * 30 ) ), start.dot( WtgcPlayer.THIS.player3dObject.getForwardVector() ), 0.01 );

		game.key( 65, "a" );
		// The 'a' key turns the player straight to the cup.
		assertFacing( WtgcLevel.getCupPosition() );

		// This event has its last flag set and moves 40 along x. The player turns 20 degrees from
		// the start heading, half a degree per unit.
		game.engine.inputEvent( new LgInputEvent( 1, 140, 100, 100, 100, 0, "", true ) );
		game.tick( 1 );
		assertEquals( Math.cos( Math.toRadians( 20 ) ), start.dot( WtgcPlayer.THIS.player3dObject.getForwardVector() ), 0.01 );
	}

	@Test
	public void aShotOffTheCourseIsOutOfBoundsWithAPenalty()
	{
		startEvent( "Trouble Shot" );
		LgPoint3d start = WtgcBall.THIS.ball3dObject.getPosition();
		// 182 held ticks turn the player about 180 degrees, so a strong swing leaves the course.
		hold( 39, 182 );

		game.swing( 99, 45 );
		game.tick( 300 );
		assertTrue( game.shows( "Your shot has traveled out of bounds. Take a penalty stroke and try again." ) );
		assertEquals( 2, WtgcPlayer.THIS.holeStrokes );
		assertTrue( WtgcBall.THIS.ball3dObject.getPosition().isEqualToTolerance( start, 0.01f ) );
	}

	@Test
	public void anEventIsPlayedOnTheThreeHolesWithAScoreCardAfterEach()
	{
		startEvent( "Putting" );
		String[] places = { "Tucson, AZ", "Maui, HI" };
		for ( int hole = 0; hole < 3; hole++ )
		{
			game.playEvent();
			assertTrue( game.top() instanceof WtgcGuiMenuScoreCard );
			// Each hole's three cups, capped at nine strokes, score 27.
			assertEquals( 27, WtgcMain.THIS.getScore( hole + 1, 1 ) );
			// The space key leaves the score card; the next hole must show the next place.
			game.key( 32, " " );
			game.tick( 3 );
			if ( hole < 2 )
			{
				assertTrue( game.shows( "Putting:" + places[hole] ) );
			}
		}
		// 81 does not beat the table's fifth score, 80.
		assertTrue( game.shows( "Tournament Play" ) );
	}

	@Test
	public void aTournamentPlaysTheThreeEventsOnEachHoleAndTotalsOnTheLastCard()
	{
		game.press( "Tournament Play" );
		game.tick( 3 );
		for ( int event = 0; event < 9; event++ )
		{
			// The nine events run three per hole: for example, event 4 is hole 2, event 2.
			assertEquals( event / 3 + 1, WtgcMain.THIS.getHoleIndex() );
			assertEquals( event % 3 + 1, WtgcMain.THIS.getEventIndex() );
			game.playEvent();
			assertTrue( game.top() instanceof WtgcGuiMenuScoreCard );
			if ( event == 8 )
			{
				// The last card holds 81 for one event and 45 for each of the other two, and 81 +
				// 45 + 45 gives the final score of 171.
				assertTrue( game.shows( "27|81|15|45|15|45|" ) );
			}
			game.escape();
			game.tick( 3 );
		}
		assertEquals( 171, WtgcMain.THIS.getFinalScore() );
		assertTrue( game.shows( "Tournament Play" ) );
	}

	@Test
	public void shotHelpShowsTheDistanceAndNumberKeysSwitchCameras()
	{
		startEvent( "Putting" );
		game.key( 72, "h" );
		// H toggles shot help, showing the distance to the cup and back again.
		assertTrue( game.shows( "Cup:5 ft. 2 in. Up:0 in." ) );
		game.key( 72, "h" );
		assertTrue( game.shows( "Putting:Seattle, WA" ) );

		// The keys '1' to '9' give these camera modes in order; for example, '2' gives mode 3 and
		// no key gives mode 5.
		int[] modes = { 0, 3, 2, 1, 4, 6, 7, 8, 9 };
		for ( int i = 0; i < modes.length; i++ )
		{
			game.key( 49 + i, "" + ( i + 1 ) );
			assertEquals( modes[i], WtgcMain.THIS.cameraMode );
		}
	}

	@Test
	public void theMenuRestartsAGameFromHoleOne()
	{
		startEvent( "Putting" );
		game.playEvent();
		game.key( 32, " " );
		game.tick( 3 );
		assertEquals( 2, WtgcMain.THIS.getHoleIndex() );

		// Starting a tournament from the menu in the middle of a game resets play to hole 1, with
		// no score kept.
		game.click( 612, 12 );
		game.press( "Tournament Play" );
		game.tick( 3 );
		assertEquals( 1, WtgcMain.THIS.getHoleIndex() );
		assertEquals( 0, WtgcMain.THIS.getScore( 1, 1 ) );
		assertTrue( game.shows( "Tournament:Seattle, WA" ) );
	}
}
