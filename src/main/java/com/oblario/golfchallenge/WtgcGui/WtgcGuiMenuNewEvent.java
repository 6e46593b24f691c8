/*
 * Builds the event-type menu, a 300 by 200 dialog with four stacked buttons: three destroy the
 * menu and start one event mode through WtgcMain.THIS, and the fourth returns to the main menu. As
 * in the main menu, the constructor publishes itself through the static parentControl before
 * creating buttons, because each button constructor reads that field to place itself. Any path
 * through close() destroys this dialog and rebuilds a fresh main menu.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.oblario.golfchallenge.WtgcMain;

public class WtgcGuiMenuNewEvent extends WtgcMenu  {

	private static final int DIALOG_WIDTH = 300;
	private static final int DIALOG_HEIGHT = 200;

	private static final String name					= "WtgcGuiMenuNewEventDialog";
	private static final String backTextureName			= "res/common/textures/b_menuback.wjp";
	static final String buttonUpTextureName				= "res/common/textures/b_lbu.wpg";
	static final String buttonDownTextureName			= "res/common/textures/b_lbd.wpg";
	static final String defaultFontName					= "res/common/smallfont.lff";
	static final String highlightFontName				= "res/common/fontsmallcol.lff";
	static final String defaultSoundName				= "res/common/sounds/click.wwv";
	/**
	 * Separate from the main menu's field of the same name; holds the event menu currently being
	 * built.
	 */
	static LgGuiControlFsm parentControl				= null;
	
	/**
	 * Always allowed: destroys this dialog and then constructs a new WtgcGuiMenuMain, which reads
	 * the playing state again when choosing its own buttons.
	 */
	@Override
	public void close()
	{
		destroy();
		new WtgcGuiMenuMain();
	}

 	public  WtgcGuiMenuNewEvent( )
	{
		super( name, -1, -1, DIALOG_WIDTH, DIALOG_HEIGHT, backTextureName, true, true );
		// Set before the buttons below are constructed, since they read it to compute their
		// positions.
		parentControl = this;
		
		// size up image data
		setJPEGwidth( 400 );
		setJPEGheight( 400 );
		
		// size up button data
		setButtonHeight( 35 );
		setButtonWidth( 250 );
		setDialogMargin( 25 );
		
		// add children buttons
		GreensideBunker greensideBunkerButton = new GreensideBunker( this );
		addChildControl( greensideBunkerButton );
		addChildControl( new TroubleShot( this ) );
		addChildControl( new Putting( this ) );
		addChildControl( new CancelButton( this ) );
		
		// set our default action
		setKeyControl( greensideBunkerButton );

		draw();
	}
	
	

	public static class GreensideBunker extends LgGuiButtonFsm 
	{
		final WtgcGuiMenuNewEvent menu;
		
		public GreensideBunker( WtgcGuiMenuNewEvent menu )
		{
			// The total of 4 is hard-coded in every button's getButtonPosY call, so adding a
			// button means updating all of them.
			super( "GreensideBunkerButton", parentControl, "Greenside Bunker",
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosY( 1, 4 ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
			
		}
		
		/**
		 * Destroys the menu before starting the mode; the three mode buttons differ only in which
		 * WtgcMain start method they call.
		 */
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuNewEvent)this.getParent()).destroy();
			WtgcMain.THIS.startGreensideBunker();
			return false;
		}
	}
	
	public static class TroubleShot  extends LgGuiButtonFsm 
	{
		final WtgcGuiMenuNewEvent menu;

		public TroubleShot( WtgcGuiMenuNewEvent menu )
		{
			super( "TroubleShotButton", parentControl, "Trouble Shot",
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosY( 2, 4 ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}

		
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuNewEvent)this.getParent()).destroy();
			WtgcMain.THIS.startTroubleShot();
			return false;
		}
	}

	public static class Putting extends LgGuiButtonFsm 
	{
		final WtgcGuiMenuNewEvent menu;

		public Putting( WtgcGuiMenuNewEvent menu )
		{
			super( "PuttingButton", parentControl, "Putting",
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosY( 3, 4 ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}
		
		
		
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuNewEvent)this.getParent()).destroy();
			WtgcMain.THIS.startPutting();
			return false;
		}
	}

	public static class CancelButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuNewEvent menu;

		public CancelButton( WtgcGuiMenuNewEvent menu )
		{
			super( "CancelButton", parentControl, "Cancel",
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuNewEvent)parentControl).getButtonPosY( 4, 4 ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );
			this.menu = menu;

		}
		
		
		
		/**
		 * Goes through close() rather than destroy(), so cancelling leads back to a new main menu.
		 */
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuNewEvent)this.getParent()).close();
			return false;
		}
	}
	
}
