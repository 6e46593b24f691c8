package com.oblario.golfchallenge;

import org.junit.Test;

public class ScratchTest
{
	@Test
	public void run() throws Exception
	{
		GameDriver game = new GameDriver();
		for ( int i = 0; i < 8; i++ )
		{
			System.out.println( "T" + i + ": " + game.texts() );
			game.tick( 1 );
		}
		game.enter();
		game.tick( 3 );
		System.out.println( "A: " + game.texts() );
		game.enter();
		game.tick( 3 );
		System.out.println( "B: " + game.texts() + " top=" + game.top() );
		game.click( 320, 240 );
		game.tick( 3 );
		System.out.println( "C: " + game.texts() );
		game.press( "Event Play" );
		game.tick( 2 );
		System.out.println( "D: " + game.texts() );
		game.press( "Putting" );
		for ( int i = 0; i < 5; i++ ) { game.tick( 1 ); System.out.println( "E: " + game.texts() ); }
		System.out.println( "player at " + WtgcPlayer.THIS.getPosition().getX() + "," + WtgcPlayer.THIS.getPosition().getZ() + " cup " + WtgcLevel.getCupPosition().getX() + "," + WtgcLevel.getCupPosition().getZ() );
		game.enter();
		game.tick( 30 );
		System.out.println( "F: " + game.texts() );
		game.enter();
		for ( int i = 0; i < 300; i++ ) { game.tick( 1 ); }
		System.out.println( "G: " + game.texts() + " ball " + WtgcBall.THIS.ball3dObject.getPosition().getX() + "," + WtgcBall.THIS.ball3dObject.getPosition().getZ() );
	}
}
