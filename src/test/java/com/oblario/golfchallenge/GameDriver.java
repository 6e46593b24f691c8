package com.oblario.golfchallenge;

import com.oblario.golfchallenge.WtgcGui.WtgcGuiChipMeter;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMessageBox;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiSwingMeter;
import com.pelvano.lgengine.LgEngine;
import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiLabelFsm;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Runs the game headless as the start joins it, and plays it through the engine's input events.
 */
public class GameDriver
{
	public LgEngine engine;
	public boolean bQuit;
	public String openedPage;

	public GameDriver( String... args ) throws Exception
	{
		// A fresh preferences directory. Pass one shared directory to the other constructor to
		// play a second start.
		this( Files.createTempDirectory( "prefs" ).toFile(), args );
	}

	public GameDriver( File prefsDir, String... args )
	{
		System.setProperty( LgEngine.PREFERENCES_DIR_PROPERTY, prefsDir.getPath() );
		// Quitting and opening a page are recorded instead of done, so tests can assert on them.
		engine = new LgEngine( null, args )
		{
			public void quit()
			{
				bQuit = true;
			}

			public void openUrl( String url, String title, String features )
			{
				openedPage = url + "|" + title + "|" + features;
			}
		};
		// Needs the engine made just above.
		new WtgcMain();
	}

	public void tick( int count )
	{
		for ( int i = 0; i < count; i++ )
		{
			engine.update( 33 );
		}
	}

	/** Ticks until the newest root shows the text, at most count ticks. */
	public boolean tickUntilShown( String text, int count )
	{
		for ( int i = 0; i < count && !shows( text ); i++ )
		{
			tick( 1 );
		}
		return shows( text );
	}

	public void key( int keyCode, String key )
	{
		// Each key sends both events of a press, in this order.
		engine.inputEvent( new LgInputEvent( 7, 0, 0, 0, 0, keyCode, key, false ) );
		engine.inputEvent( new LgInputEvent( 6, 0, 0, 0, 0, keyCode, key, false ) );
	}

	public void enter()
	{
		key( 13, "\n" );
	}

	public void escape()
	{
		key( 27, "" );
	}

	public void click( int x, int y )
	{
		engine.inputEvent( new LgInputEvent( 3, x, y, x, y, 0, "", false ) );
		// Type 5, sent second, is the left button coming up; that is what stops a meter.
		engine.inputEvent( new LgInputEvent( 5, x, y, x, y, 0, "", false ) );
	}

	/** The control that gets the keys: the newest modal root, else the key control. */
	public LgGuiControlFsm top()
	{
		return engine.getGuiManager().getEventControl( new LgInputEvent( 7, 0, 0, 0, 0, 0, "", false ) );
	}

	public String texts()
	{
		return top() == null ? "" : texts( top() );
	}

	public static String texts( LgGuiControlFsm control )
	{
		String text = "";
		// Only labels and buttons give text, each ended by |. Other controls add only their
		// children's text.
		if ( control instanceof LgGuiLabelFsm )
		{
			text = ( ( LgGuiLabelFsm )control ).getText() + "|";
		}
		else if ( control instanceof LgGuiButtonFsm )
		{
			text = ( ( LgGuiButtonFsm )control ).getText() + "|";
		}
		Vector children = new Vector();
		for ( LgGuiControlFsm child = control.getFirstChild(); child != null; child = control.getNextChild() )
		{
			children.addElement( child );
		}
		for ( int i = 0; i < children.size(); i++ )
		{
			text += texts( ( LgGuiControlFsm )children.elementAt( i ) );
		}
		return text;
	}

	public boolean shows( String text )
	{
		return texts().contains( text );
	}

	public LgGuiControlFsm find( LgGuiControlFsm control, String text )
	{
		for ( LgGuiControlFsm child = control.getFirstChild(); child != null; child = control.getNextChild() )
		{
			// Only a direct child whose whole text is exactly this matches. With no match it
			// returns null.
			if ( texts( child ).equals( text + "|" ) )
			{
				return child;
			}
		}
		return null;
	}

	/** Clicks the middle of the newest root's button with that text. */
	public void press( String text )
	{
		LgGuiControlFsm button = find( top(), text );
		click( button.getAbsoluteX() + button.getDX() / 2, button.getAbsoluteY() + button.getDY() / 2 );
	}

	/** Opens the meter of the newest swing, stops its bar at about percent and, for a chip, the
	 * effect bar at about effect. */
	public void swing( float percent, float effect )
	{
		// Enter opens the meter here, and in stopBarAt it stops each bar.
		enter();
		WtgcGuiSwingMeter meter = ( WtgcGuiSwingMeter )top();
		stopBarAt( meter, percent );
		if ( meter instanceof WtgcGuiChipMeter )
		{
			tick( 1 );
			stopBarAt( meter, effect );
		}
	}

	private void stopBarAt( WtgcGuiSwingMeter meter, float percent )
	{
		float last = -1;
		for ( int i = 0; i < 400; i++ )
		{
			tick( 1 );
			float now = meter.swingPowerBar.getPercent();
			// The bar moves 1.98 percent per update, so a 1.5 window is hit on every pass. The
			// first sample never stops it, and 400 updates are about four sweeps up and down.
			if ( last >= 0 && Math.abs( now - percent ) <= 1.5f )
			{
				break;
			}
			last = now;
		}
		enter();
		tick( 1 );
	}

	/** A swing barely touching the ball, then time for it to come to rest. */
	public void tinySwing()
	{
		// A penalty message from the last stroke must be closed before the next swing.
		if ( top() instanceof WtgcGuiMessageBox )
		{
			enter();
		}
		// 1 percent power. The effect matters only for a chip.
		swing( 1, 1 );
		tick( 60 );
	}

	/** Strokes until the cup is closed out or sunk, at most count swings. */
	public void playCup( int count )
	{
		int cup = WtgcEventGeneric.THIS.getCupIndex();
		// Stops as soon as the cup index moves on or bUpdateAI turns false.
		for ( int i = 0; i < count && WtgcEventGeneric.THIS.getCupIndex() == cup && WtgcEventGeneric.THIS.bUpdateAI; i++ )
		{
			tinySwing();
		}
	}

	public void playEvent()
	{
		for ( int cup = 0; cup < 3; cup++ )
		{
			// Three cups of at most 9 swings each, so a putting event of tiny swings scores 27.
			playCup( 9 );
		}
		tick( 10 );
	}

	/** From the start through both warnings and the splash screen to the main menu. */
	public void toMainMenu()
	{
		// Two warnings are closed with Enter, then a click passes the splash screen.
		tickUntilShown( "No 3d hardware", 5 );
		enter();
		tickUntilShown( "ADPCM", 5 );
		enter();
		tick( 3 );
		click( 320, 240 );
		tickUntilShown( "Tournament Play", 5 );
	}
}
