/*
 * Builds the main menu dialog and its buttons, each of which reacts to a left-button release by
 * leaving the menu or opening something. The constructor stores itself in the static parentControl
 * before creating any button, because every button constructor reads that field to find its parent
 * and compute its position. Whether a game is in progress is read once at construction into
 * bCanClose, which decides both whether an eighth Cancel button is added and whether close() is
 * allowed. Six of the eight buttons destroy the menu, and five of those then open the next dialog
 * or start play; Help and Credits leave the menu open and only ask the engine to open a page.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lgobject.LgObject;
import com.oblario.golfchallenge.WtgcMain;

public class WtgcGuiMenuMain extends WtgcMenu
{
	private static final String name				= "WtgcMenuMain";
	private static final String backTextureName		= "res/common/textures/b_menuback.wjp";
	static final String buttonUpTextureName			= "res/common/textures/b_lbu.wpg";
	static final String buttonDownTextureName		= "res/common/textures/b_lbd.wpg";
	static final String defaultFontName				= "res/common/smallfont.lff";
	static final String highlightFontName			= "res/common/fontsmallcol.lff";
	static final String defaultSoundName			= "res/common/sounds/click.wwv";
	static final String HELP_FILE					= "gchelp.htm";
	static final String HELP_FILE_TITLE				= "Golf Challenge Help";
	static final String CREDITS_FILE				= "WtgcCredits.htm";
	static final String CREDITS_FILE_TITLE			= "Golf Challenge Credits";
	/**
	 * Set by the constructor to the menu being built and read by every nested button constructor;
	 * being static, it always refers to the most recently constructed main menu, and while it is
	 * still null the getButtonPos calls in those constructors would throw NullPointerException.
	 */
	static LgGuiControlFsm parentControl			= null;

	/**
	 * Captured once from WtgcMain.THIS.bIsPlaying() in the constructor, so later changes to the
	 * playing state do not update it.
	 */
	private boolean bCanClose;
	
	
	/**
	 * Only closes if a game was in progress when the menu was built; otherwise the menu stays open
	 * and a 300 by 180 message box tells the player to pick a game type or Quit.
	 */
	@Override
	public void close()
	{
		// only allow a close while a game is being played
		if( bCanClose )
		{
			super.close();
		}
		else
		{
			new WtgcGuiMessageBox( "MainMenuMessage", 300, 180, "You are not currently playing. " +
																"Choose a game type or select 'quit'." ); 
		}
	}
	public WtgcGuiMenuMain()
	{
		super( name, -1, 26, 300, 372, backTextureName, true, true );
		// Must happen before any button is created, because the button constructors place
		// themselves through parentControl rather than through their menu argument.
		parentControl = this;

		bCanClose = WtgcMain.THIS.bIsPlaying();
		
		// Total passed to every getButtonPosY call: 7 when not playing, 8 when playing so the
		// extra Cancel fits; for example Quit is slot 7 of 7 in the first case and slot 7 of 8 in
		// the second.
		int numButtons = 7;
		if( bCanClose )
			numButtons = 8;

		// size up image data
		setJPEGwidth( 400 );
		setJPEGheight( 400 );

		// size up button data
		setButtonHeight( 35 );
		setButtonWidth( 250 );
		setDialogMargin( 25 );

 
		// add children buttons
		TournamentPlayButton tournamentButton = new TournamentPlayButton( this, numButtons);
		// Children are added in slot order, 1 through 7 or 8, matching the first argument each
		// button passes to getButtonPosY.
		addChildControl( tournamentButton );
		addChildControl( new EventPlayButton( this, numButtons ) );
		addChildControl( new OptionsButton( this, numButtons  ) );
		addChildControl( new HighScoresButton( this, numButtons  ) );
		addChildControl( new HelpButton( this, numButtons  ) );
		addChildControl( new CreditsButton( this, numButtons  ) );
		addChildControl( new QuitButton( this, numButtons  ) );
		// Cancel is added only while playing, filling the eighth slot that numButtons reserved.
		if( bCanClose )
			addChildControl( new CancelButton( this, numButtons  ) );

		// set our default action
		setKeyControl( tournamentButton );
		// Drawn once, after every child has been added and the key control set.
		draw();
	}


	public static class TournamentPlayButton extends LgGuiButtonFsm 
	{
		final WtgcGuiMenuMain menu;

		@Override
		public void draw() 
		{
			super.draw();
		}

		public TournamentPlayButton( WtgcGuiMenuMain menu, int numButtons )
		{
			// Every button passes getButtonPosX(1, 1), so all share one horizontal position and
			// differ only in the slot given to getButtonPosY.
			super( "TournamentPlayButton", parentControl, "Tournament Play",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 1, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}


		
		/**
		 * Removes the menu before starting tournament play through the shared WtgcMain instance.
		 */
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuMain)this.getParent()).destroy();
			WtgcMain.THIS.startTournament();

			return false;
		}
	}
	
	public static class EventPlayButton  extends LgGuiButtonFsm 
	{
		final WtgcGuiMenuMain menu;

		public EventPlayButton( WtgcGuiMenuMain menu, int numButtons )
		{
			super( "EventPlayButton", parentControl, "Event Play",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 2, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}
		
		
		/**
		 * Swaps this menu for the event-type menu, whose own close() builds a new main menu.
		 */
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuMain)this.getParent()).destroy();
			new WtgcGuiMenuNewEvent();
			return false;
		}
	}
	
	public static class OptionsButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuMain menu;

		public OptionsButton( WtgcGuiMenuMain menu, int numButtons )
		{
			super( "OptionsButton", parentControl, "Options",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 3, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}

		
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuMain)this.getParent()).destroy();
			new WtgcGuiMenuOptions();
			return false;
		}
	}
	
	public static class HighScoresButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuMain menu;

		public HighScoresButton( WtgcGuiMenuMain menu, int numButtons )
		{
			super( "HighScoresButton", parentControl, "High Scores",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 4, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}
		
		
		/**
		 * Destroys the menu and opens the high-score dialog with the TOURNAMENT_SCORES constant.
		 */
		public boolean leftButtonUp( LgInputEvent event ) 
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuMain)this.getParent()).destroy();
			new WtgcGuiMenuHighScore( WtgcGuiMenuHighScore.TOURNAMENT_SCORES );
			return false;
		}
	}

	public static class HelpButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuMain menu;

		public HelpButton( WtgcGuiMenuMain menu, int numButtons )
		{
			super( "HelpButton", parentControl, "Help",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 5, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}
		
		
		/**
		 * Unlike the buttons that switch screens, this leaves the menu open and only asks the
		 * engine to open the help page in an 800 by 600 window with no toolbar, menu bar or
		 * location bar.
		 */
		public boolean leftButtonUp( LgInputEvent event ) 
		{
			super.leftButtonUp( event );
			LgObject.getEngine().
			openUrl( HELP_FILE, HELP_FILE_TITLE, 
					"status=no,toolbar=no,menubar=no,width=800,height=600,top=0,left=0,scrollbars=yes,resizable=yes,location=no" );
			return false;
		}
	}

	public static class CreditsButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuMain menu;

		public CreditsButton( WtgcGuiMenuMain menu, int numButtons )
		{
			super( "CreditsButton", parentControl, "Credits",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 6, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}
		
		
		/**
		 * Same as Help, but opens the credits page in a 640 by 480 window.
		 */
		public boolean leftButtonUp( LgInputEvent event ) 
		{
			super.leftButtonUp( event );
			LgObject.getEngine().
				openUrl( CREDITS_FILE, CREDITS_FILE_TITLE, 
						"status=no,toolbar=no,menubar=no,width=640,height=480,top=0,left=0,scrollbars=yes,resizable=yes,location=no" );
			return false;
		}
	}

	public static class QuitButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuMain menu;

		public QuitButton( WtgcGuiMenuMain menu, int numButtons )
		{
			super( "QuitButton", parentControl, "Quit",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 7, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}
		
		
		/**
		 * Destroys the menu and hands the decision to the quit dialog instead of quitting
		 * directly.
		 */
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuMain)this.getParent()).destroy();
			new WtgcGuiDialogQuit();
			return false;
		}
	}
	
	public static class CancelButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuMain menu;

		public CancelButton( WtgcGuiMenuMain menu, int numButtons )
		{
			super( "CancelButton", parentControl, "Cancel",
					((WtgcGuiMenuMain)parentControl).getButtonPosX( 1, 1 ), 
					((WtgcGuiMenuMain)parentControl).getButtonPosY( 8, numButtons ), 
					-1,	-1,	0, 0,
					buttonUpTextureName, buttonDownTextureName, defaultFontName, highlightFontName, defaultSoundName, 1.0f, true );

			this.menu = menu;
		}
		
		/**
		 * Calls destroy() directly instead of close(), so the bCanClose check is skipped; the
		 * button is only added when that check would pass anyway.
		 */
		public boolean leftButtonUp( LgInputEvent event )
		{
			super.leftButtonUp( event );
			((WtgcGuiMenuMain)this.getParent()).destroy();
			return false;
		}
	}
	
}
