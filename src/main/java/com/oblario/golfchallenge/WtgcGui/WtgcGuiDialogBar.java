package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiDialog;
import com.pelvano.lgengine.lggui.LgGuiLabelFsm;
import com.pelvano.lgengine.lgobject.LgObject;
import com.oblario.golfchallenge.WtgcBall;
import com.oblario.golfchallenge.WtgcLevel;
import com.oblario.golfchallenge.WtgcMain;
import com.oblario.golfchallenge.WtgcPlayer;

import java.util.Vector;

//////////////////////////////////////////////////////////////////////////
// This bar sits at the top of the screen and contains
// the game score, par and the menu button.
//////////////////////////////////////////////////////////////////////////
public class WtgcGuiDialogBar extends LgGuiDialog
{
    /**
     * The static setters below dereference THIS without a check, so they need a bar to exist
     * first; only classSetGameMode checks for null.
     */
    public static WtgcGuiDialogBar THIS;
    
	static String menuButtonName = "menuButton";
	static String gameLabelName = "gameLabel";
	static final int CHROMA_RED = 10;
	static final int CHROMA_GREEN = 10;
	static final int CHROMA_BLUE = 10;
	
	//////////////////////////////////////
	// Buttons used on this dialog bar
	//////////////////////////////////////
	private MenuButton menuButton;

	////////////////////////////////////
	// Text fields to notify player of
	// game state
	////////////////////////////////////
	private WtgcGuiLabel shotLabel;
	private WtgcGuiLabel goalLabel;
	private WtgcGuiLabel bestLabel;
	private GameLabel gameLabel;
	
	private static String dialogName = "WtgcDialogBar";
	private static String backTextureName = "res/common/textures/b_dialogbar2.wjp";
	static String defaultFontName = "res/common/smallfont.lff";
	static String highlightFontName = "res/common/fontsmallcol.lff";
	static String defaultSoundName = "res/common/sounds/click.wwv";


	private Vector dialogBarEventListenerList = new Vector();
	
	private boolean bInfoOn;
	
    ///////////////////////////////////////////////////////////////
    // Add an eventlistener for this object.
    ////////////////////////////////////////////////////////////////    
	public void addDialogBarEventListener( WtgcDialogBarEventListener listener )
	{
		dialogBarEventListenerList.addElement( listener );
	}

	public boolean getGameInfoFlag() { return bInfoOn; }

	///////////////////////////////////////////////////////
	// Construct the Dialog Bar that sits in the
	// upper left hand corner
	// Manages the game score and passes key-commands that 
    // are not actually in GUI menus upward.
	///////////////////////////////////////////////////////	
	public WtgcGuiDialogBar( int mode )
	
	{
		// Width and height of -1 are passed to the base dialog with the background texture.
		super( dialogName , 0, 0, -1, -1, backTextureName, false );

		// THIS is set before the child controls are built, because their constructors pass THIS,
		// not the superparent argument, as the parent.
		THIS = this;
		
		// Buttons
		menuButton = new MenuButton( this );

		// Text labels for the score
		shotLabel = new WtgcGuiLabel( this, "ShotLabel", "Shot: 0", 265, 3, 92,19 );
		
		goalLabel = new WtgcGuiLabel( this, "GoalLabel", "Goal: 0", 371, 3, 92,19 );
		// Labels are 92 wide on a 107 pixel pitch from x 371, so Best starts at 478.
		bestLabel = new WtgcGuiLabel( this, "BestLabel", "Best: 0", 371+107, 3, 92,19 );

		gameLabel = new GameLabel( this, mode );
		
		addChildControl( menuButton );
		addChildControl( shotLabel ); 
		addChildControl( goalLabel );
		addChildControl( bestLabel );
		addChildControl( gameLabel );

		bInfoOn = false;
		
		// The bar takes key focus itself through the GUI manager rather than giving it to a child
		// control.
		setKeyControl( null );

		LgObject.getEngine().getGuiManager().setKeyControl(this);
		
		draw();	
	}

    public static void classSetGameMode(int mode)
    {
        if( THIS != null )
        {
            THIS.setGameMode( mode );
        }
    }

    ///////////////////////////////////////////////////////////////
    // Set the score label 
    ////////////////////////////////////////////////////////////////    
    public static void setScore( int score )
    {
       THIS.shotLabel.setText( "Shot: "+score );
       THIS.draw();
    }


    ///////////////////////////////////////////////////////////////
    // Set whether the dialog bar is visible.
    ////////////////////////////////////////////////////////////////    
    public static void setVisible( boolean bSet )
    {
      LgObject.getScene().setOverlayVisible( THIS.getOverlay(), bSet );     
    }

    ///////////////////////////////////////////////////////////////
    // Set the low ball label 
    ////////////////////////////////////////////////////////////////    
    public static void setBest( int best )
    {
       THIS.bestLabel.setText( "Best: "+best );
       THIS.draw();
    }
    ///////////////////////////////////////////////////////////////
    // h toggles the shot help.
    ////////////////////////////////////////////////////////////////    
	public boolean keyUp(LgInputEvent ev)
    {
		boolean bHandled = false;
		String key = ev.getKey();
		if (key.equalsIgnoreCase("h"))
		{
            WtgcPlayer.THIS.toggleShotHelp();
            // The h key still reports unhandled after toggling shot help.
            bHandled = false;
		}
        else
        { 
            // pass up key command
            bHandled = super.keyUp(ev);
    }
	
		return bHandled;
		
    }
    
    private void setGameMode( int mode )
    {
        gameLabel.changeLabelBitmap( mode, true );
    }

    ///////////////////////////////////////////////////////////////
    // Set the info mode.
    ////////////////////////////////////////////////////////////////    
    public void setGameInfoActive( boolean bActive )
    {
      bInfoOn = bActive;
    }

    ///////////////////////////////////////////////////////////////
    // Remove an eventlistener for this object.
    ////////////////////////////////////////////////////////////////    
    public void removeDialogBarEventListener( WtgcDialogBarEventListener deListener )
    {
      dialogBarEventListenerList.removeElement( deListener );        
    }
    
    ///////////////////////////////////////////////////////
    // returning true prevents the bar from trying
    // to use this keycommand for other controls 
    // for escape.
    ///////////////////////////////////////////////////////    
    public boolean ESCkeyPressed()
    {
        return true;
    }

    ///////////////////////////////////////////////////////
    // Set the goal label 
    ///////////////////////////////////////////////////////    
    public static void setGoal( int goal )
    {
       // The goal label is built showing "Goal: 0" but this writes "Par: ", so its text changes on
       // the first call.
       THIS.goalLabel.setText( "Par: "+goal );
       THIS.draw();
    }
    
    ///////////////////////////////////////////////////////
    // Changes the text in the gameLabel based on the
    // ball info.
    ///////////////////////////////////////////////////////    
    public void refreshGameInfo()
    {
        if( bInfoOn == false )
        {
          // set it to the game mode
          if(WtgcMain.THIS.bIsTournamentMode())
          {
             setGameMode( WtgcMain.THIS.getGameMode() );          
          }
          else
          {
              setGameMode( WtgcMain.THIS.getGameMode() );
          }
        }
        else
        {
            gameLabel.changeInfoBitmap();
        }
    }    
	// //////////////////////////////////////////////////////////////////////
	// Label showing the game mode and location or the ball info
	// //////////////////////////////////////////////////////////////////////
	private static class GameLabel extends LgGuiLabelFsm
	{
	    private String holeInfo;
	    private String shotInfo;
	    
        public void changeInfoBitmap(  )
        {
            // show the distance to the cup and the height difference
            String strFeet = ""+WtgcBall.THIS.getFeetToHole();
            // The remaining inches are the total inches minus whole feet times 12. With 30 inches
            // and 2 feet this gives 6.
            String strInches = ""+(WtgcBall.THIS.getInchesToHole() - (Integer.valueOf(strFeet).intValue()*12));
            String strAlt = ""+WtgcBall.THIS.getVerticalInchesToHole();
            shotInfo = "Cup:"+strFeet.trim() + " ft. "+strInches.trim()+" in. Up:"+strAlt.trim()+" in.";
            setText( shotInfo );
        }
        
        /**
         * Only modes 0 to 3 set text; any other mode keeps the previous text.
         */
        public void changeLabelBitmap( int mode, boolean bDraw )
        {
            // show the game mode and the location
            switch( mode )
            {
                case WtgcMain.TOURNAMENT_MODE:
                    holeInfo = "Tournament:";
                    holeInfo += WtgcLevel.getLocation();
                    setText( holeInfo );
                    break;
                case WtgcMain.TROUBLE_SHOT_MODE:
                    holeInfo = "Trouble:";
                    holeInfo += WtgcLevel.getLocation(); 
                    setText( holeInfo );
                    break;
                case WtgcMain.GREENSIDE_BUNKER_MODE:
                    holeInfo = "Bunker:";
                    holeInfo += WtgcLevel.getLocation();
                    setText( holeInfo );
                    break;
                case WtgcMain.PUTTING_MODE:
                    holeInfo = "Putting:";
                    holeInfo += WtgcLevel.getLocation();
                    setText( holeInfo );
					break;
            }
            if( bDraw ) draw();
        }
		//////////////////////////////////////////
		// Construct the game mode label
		//////////////////////////////////////////
		public GameLabel( WtgcGuiDialogBar superparent, int mode )
		{			
			// The height comes from THIS.getDY(), so the bar must be constructed before this
			// label.
			super( gameLabelName, THIS, 4, 0, 260, THIS.getDY(), null, "", 0, 1, defaultFontName, 1.0f, false );

            changeLabelBitmap( mode, true );
			// set the label chroma
			setBackTextureChroma( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );
			colorFill( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );
		}

		////////////////////////////////////////////////////
		// Eat leftClick
		////////////////////////////////////////////////////
		public boolean leftButtonUp( LgInputEvent ev )
		{
			// Returning false consumes the click so it does nothing.
			return false;
		}

		/////////////////////////////////////////////////////////
		// Clear the background, set the text and redraw
		////////////////////////////////////////////////////////
		public void setText( String text )
		{
			// The background is refilled with the chroma color before the new text is drawn so it
			// does not overlay the old text; the root dialog is then redrawn.
			colorFill( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );			
			super.setText( text );
			LgGuiControlFsm parent = getRootControl();
			parent.draw();
		};

	}
	
	//////////////////////////////////////////////////////////////////////////
	// Score labels used in the dialog bar
	//////////////////////////////////////////////////////////////////////////
	private static class WtgcGuiLabel extends LgGuiLabelFsm
	{
		/////////////////////////////////////////////////
		// Construct a scoring label
		/////////////////////////////////////////////////
		public WtgcGuiLabel( WtgcGuiDialogBar superparent, String controlName, String text, int xx, int yy, int dx, int dy )
		{			
			super( controlName, THIS, xx, yy, dx, dy, null, text, 1, 1, defaultFontName, 1.0f, false );

			// set the label chroma
			setBackTextureChroma( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );
			colorFill( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );
		}

		public void setText( String text )
		{
			colorFill( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );			
			super.setText( text );
			LgGuiControlFsm parent = getRootControl();
			parent.draw();
		};
	}
	
	/////////////////////////////////////////////////////////////////////////
	// Button that pops up the in-game menu
	/////////////////////////////////////////////////////////////////////////
	private static class MenuButton extends LgGuiButtonFsm
	{
		
		
		public MenuButton( WtgcGuiDialogBar superparent)
		{
			super( menuButtonName, 
					THIS, "Menu",
					588, 2, 48, 22, 0, 0, null,
					defaultFontName,
					highlightFontName,
					defaultSoundName, 1.0f, false );			
			
			setBackTextureChroma( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );
			colorFill( CHROMA_RED, CHROMA_GREEN, CHROMA_BLUE );			
		}

		public boolean leftButtonUp(LgInputEvent ev)
		{
            // show in-game menu
            super.leftButtonUp( ev );
		    // Each click builds a new main menu instance.
		    new WtgcGuiMenuMain();
            return false;
		}
		
	}

}
