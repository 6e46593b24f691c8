/*
 * Drives a WtgcBall through the engine's update loop on ground built from pairs of triangles, then
 * checks where it comes to rest and which events it fired. setUp gives each test a new engine with
 * a new temporary preferences directory, makes a WtgcPlayer before the ball (place() later reads
 * WtgcPlayer.THIS), installs an empty environment and moves the cup out of reach. Each test builds
 * ground on LgLevel.environmentInfo, places the ball with place(), starts a putt or chip, and
 * ticks the engine. A test that wants a second ground assigns a new LgEnvironmentInfo first, so no
 * triangles from the first ground remain.
 */
package com.oblario.golfchallenge;

import static org.junit.Assert.*;

import com.pelvano.lgengine.LgEngine;
import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.LgTriangle3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgfsm.LgEnvironmentInfo;
import com.pelvano.lgengine.lgfsm.LgLevel;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The ball's rules on grounds built here: rolling, terrain, the cup, out of bounds, flight,
 * bounce and walls.
 */
public class BallTest
{
	private LgEngine engine;
	private WtgcBall ball;
	private String events;

	@Before
	public void setUp() throws Exception
	{
		// Each test gets its own empty preferences directory, so settings saved by one test do not
		// reach the next.
		System.setProperty( LgEngine.PREFERENCES_DIR_PROPERTY, Files.createTempDirectory( "prefs" ).toString() );
		engine = new LgEngine( null, new String[0] );
		new WtgcPlayer();
		ball = new WtgcBall();
		LgLevel.environmentInfo = new LgEnvironmentInfo();
		// At z 1000 the cup lies beyond every ground built here, so only a test that calls setCup
		// again can sink the ball.
		setCup( 0, 1000 );
		events = "";
		// Each callback appends its name and a space, so a test compares the whole ordered
		// sequence as one string; a missing, extra or reordered event fails the comparison.
		ball.addBallEventListener( new WtgcBallEventListener()
		{
			public void doBallOutOfBounds() { events += "out "; }
			public void doStopRolling() { events += "stop "; }
			public void doSankShot() { events += "sank "; }
			public void doResetBall() { events += "reset "; }
		} );
	}

	/** A rectangle of ground, its height rising linearly from y0 at x0 to y1 at x1. */
	private void ground( String type, float x0, float z0, float x1, float z1, float y0, float y1 )
	{
		// Corners a and d lie on the x0 edge at height y0, and b and c on the x1 edge at y1, so
		// the slope runs along x only. For example, ground(type, -50, -50, 50, 50, 10, -10) falls
		// 20 over 100 units and runs downhill toward +x. The two triangles share the diagonal a–c.
		LgPoint3d a = new LgPoint3d( x0, y0, z0 ), b = new LgPoint3d( x1, y1, z0 ), c = new LgPoint3d( x1, y1, z1 ), d = new LgPoint3d( x0, y0, z1 );
		LgLevel.environmentInfo.getGround().addTriangle( type, new LgTriangle3d( a, b, c ) );
		LgLevel.environmentInfo.getGround().addTriangle( type, new LgTriangle3d( a, c, d ) );
	}

	private void setCup( float x, float z )
	{
		Lg3dObject cup = new Lg3dObject( "cup", null );
		// The cup's height is 0, level with the flat grounds.
		cup.setPosition( x, 0, z );
		WtgcLevel.setCupPosition( cup );
	}

	private void place( float x, float y, float z )
	{
		// Flight is cleared before the move, so each placed ball starts on the ground.
		ball.setInFlight( false );
		ball.setPosition( x, y, z );
		// The ball and the player both face +z, so a putt heads along z and its distance is read
		// from the z coordinate.
		ball.ball3dObject.setForwardVector( new LgPoint3d( 0, 0, 1 ) );
		WtgcPlayer.THIS.player3dObject.setForwardVector( new LgPoint3d( 0, 0, 1 ) );
	}

	private void run()
	{
		// 900 ticks of 33 ms make 29.7 seconds of game time, which is long enough for the ball to
		// stop on these grounds.
		for ( int i = 0; i < 900; i++ )
		{
			engine.update( 33 );
		}
	}

	private float puttFrom( float x, float z, float power )
	{
		place( x, 0, z );
		ball.putt( power );
		run();
		return ball.ball3dObject.getPosition().getZ();
	}

	private float highest;

	private float chipFrom( float power, float effect )
	{
		place( 0, 0, 0 );
		ball.chip( power, effect );
		// highest is reset for each chip and updated after every tick, so it holds the peak of the
		// flight.
		highest = 0;
		for ( int i = 0; i < 900; i++ )
		{
			engine.update( 33 );
			highest = Math.max( highest, ball.ball3dObject.getPosition().getY() );
		}
		return ball.ball3dObject.getPosition().getZ();
	}

	@Test
	public void aPuttRollsAlongItsHeadingAndTheRoughHoldsItMoreThanTheGreen()
	{
		ground( "green", -50, -50, 50, 200, 0, 0 );
		float green = puttFrom( 0, 0, 20 );
		// Nothing deflects a putt on flat ground, so the ball must pass z 5 and still end at x 0.
		// It rests, then resets.
		assertTrue( green > 5 );
		assertEquals( 0, ball.ball3dObject.getPosition().getX(), 0.01 );
		assertEquals( "stop reset ", events );

		LgLevel.environmentInfo = new LgEnvironmentInfo();
		ground( "rough", -50, -50, 50, 200, 0, 0 );
		// The same 20-power putt on rough must stop short of half the distance it rolled on the
		// green.
		assertTrue( puttFrom( 0, 0, 20 ) < green / 2 );
	}

	@Test
	public void aSlowBallDropsInTheCupAndAFastOneBouncesOffItsRim()
	{
		ground( "green", -50, -50, 50, 200, 0, 0 );
		// With the cup at z 10, a 25-power putt reaches it slowly enough to drop. The events come
		// as sink, stop, reset, and the ball is hidden. The ball is made visible again for the
		// 50-power putt.
		setCup( 0, 10 );
		puttFrom( 0, 0, 25 );
		assertEquals( "sank stop reset ", events );
		assertFalse( ball.ball3dObject.isVisible() );

		events = "";
		ball.ball3dObject.setVisibility( true );
		// A 50-power putt has more power than the putt that reached the cup, yet ends short of z
		// 9.5. It comes back without sinking, and wasShotClose still counts it as close.
		assertTrue( puttFrom( 0, 0, 50 ) < 9.5f );
		assertEquals( "stop reset ", events );
		assertTrue( ball.wasShotClose() );
	}

	@Test
	public void aBallThatRollsOffTheGroundIsOutOfBounds()
	{
		ground( "green", -10, -10, 10, 10, 0, 0 );
		// The green spans only -10..10, so a 60-power putt leaves it, and out replaces stop in the
		// events.
		puttFrom( 0, 0, 60 );
		assertEquals( "out reset ", events );
	}

	@Test
	public void aChipFliesAndRunsFartherOffRockThanSand()
	{
		ground( "rock", -50, -50, 50, 400, 0, 0 );
		float rock = chipFrom( 30, 50 );
		// The chip must rise above 5 and then land, ending on the ground at height 0, out of
		// flight, with the normal stop and reset.
		assertTrue( highest > 5 );
		assertFalse( ball.bInFlight() );
		assertEquals( 0, ball.ball3dObject.getPosition().getY(), 0.01 );
		assertEquals( "stop reset ", events );

		LgLevel.environmentInfo = new LgEnvironmentInfo();
		ground( "sand", -50, -50, 50, 400, 0, 0 );
		// The same chip on sand must end at least 10 units short of where it ended on rock.
		assertTrue( chipFrom( 30, 50 ) < rock - 10 );
	}

	@Test
	public void aStepUpReflectsTheBallAndAStepDownMakesItFly()
	{
		ground( "green", -50, -50, 50, 10, 0, 0 );
		// The second green starts at z 10, one unit higher. A 40-power putt ends before z 9, so
		// the step sent it back.
		ground( "green", -50, 10, 50, 100, 1, 1 );
		assertTrue( puttFrom( 0, 0, 40 ) < 9 );
		assertEquals( "stop reset ", events );

		LgLevel.environmentInfo = new LgEnvironmentInfo();
		ground( "green", -50, -50, 50, 10, 0, 0 );
		// Now the step drops 3 units. The ball must be in flight on at least one sampled tick,
		// land past the edge at z 10, and rest at height -3.
		ground( "green", -50, 10, 50, 100, -3, -3 );
		place( 0, 0, 0 );
		ball.putt( 40 );
		boolean bFlew = false;
		for ( int i = 0; i < 900; i++ )
		{
			engine.update( 33 );
			bFlew |= ball.bInFlight();
		}
		assertTrue( bFlew );
		assertTrue( ball.ball3dObject.getPosition().getZ() > 10 );
		assertEquals( -3, ball.ball3dObject.getPosition().getY(), 0.01 );
	}

	@Test
	public void onASteepSlopeTheBallRollsDownhill()
	{
		ground( "green", -50, -50, 50, 50, 10, -10 );
		place( 0, 0, 0 );
		// A zero-power putt, so the slope alone moves the ball; it must end past x 40, toward the
		// low side.
		ball.putt( 0 );
		engine.update( 33 );
		run();
		assertTrue( ball.ball3dObject.getPosition().getX() > 40 );
	}

	@Test
	public void theTerrainTypeIsReadFromTheMeshUnderTheBall()
	{
		// Each type gets its own 10×10 square in a row along x. The ball at each square's centre
		// must report the code at the same index; a type outside the list reads -1.
		String[] types = { "green", "fringe", "rough", "sand", "water", "invalid", "rock", "planter", "other" };
		int[] codes = { 0, 1, 2, 3, 4, 5, 6, 7, -1 };
		for ( int i = 0; i < types.length; i++ )
		{
			ground( types[i], i * 10, 0, i * 10 + 10, 10, 0, 0 );
			place( i * 10 + 5, 0, 5 );
			assertEquals( types[i], codes[i], ball.getTerrainType() );
		}
		// x -5 lies left of every square, so no triangle lies under the ball.
		place( -5, 0, 5 );
		assertEquals( WtgcBall.TERRAIN_TYPE_INVALID_POLY, ball.getTerrainType() );
	}
}
