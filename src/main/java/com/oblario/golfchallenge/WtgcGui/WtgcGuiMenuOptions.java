/*
 * Builds the options menu: Sound, Graphics and Display toggle buttons, each beside a label showing
 * the current setting, plus Clear Scores and Cancel buttons. The constructor stores itself in the
 * static parentControl before making any button, because every nested button constructor reads
 * parentControl to find its parent and grid position. The Sound and Graphics toggles save their
 * choice with setPreferenceInt under "WtgcPrefs", and initPrefs reads those keys back and applies
 * them. After each toggle the button calls the menu's draw, which rewrites the three labels from
 * live state before the base draw runs.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgColor;
import com.pelvano.lgengine.LgEngine;
import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lgfsm.LgLevel;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiDialogEventListener;
import com.pelvano.lgengine.lggui.LgGuiLabelFsm;
import com.pelvano.lgengine.lglight.LgLight;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.lgengine.lgobject.LgSound;

public class WtgcGuiMenuOptions extends WtgcMenu
{
	private static final int DIALOG_WIDTH = 300;
	private static final int DIALOG_HEIGHT = 300;	
	private static final String name = "WtgcGuiMenuOptions";
	
	/**
	 * Shared graphics mode, read by doSetGraphicsQuality and flipped by GraphicsButton. True
	 * enables lights, fog on fogged levels and the level's ambient color; false disables lights
	 * and fog and uses a flat grey ambient.
	 */
	static boolean bGraphicsQuality = true;
	
	/**
	 * Holds the most recently constructed options menu. The button constructors cast it to
	 * WtgcGuiMenuOptions, so it must be assigned before any button is built.
	 */
	static LgGuiControlFsm parentControl = null;

	private LgGuiLabelFsm soundLabel = null;
	private LgGuiLabelFsm graphicsLabel = null;
	private LgGuiLabelFsm fullScreenLabel = null;

	/**
	 * Confirmation listener for the clear-scores dialog. It is a non-static inner class, so it
	 * needs a menu instance and is created with menu.new. Scores are cleared only in onOk, before
	 * the base onOk runs.
	 */
	private class clearHighScoresEventListener extends LgGuiDialogEventListener
	{
		public void onOk()
		{
			WtgcGuiMenuHighScore.clearHighScores();
			
			super.onOk();
		}

	}

	/**
	 * The menu is destroyed first, then a fresh main menu is constructed in its place.
	 */
	public void close()
	{
		destroy();
		
		new WtgcGuiMenuMain();
	}
	
	/**
	 * Label text is taken from the sound state, the graphics flag and the engine's fullscreen
	 * state on every call. The labels are created in the constructor before its first draw call.
	 */
	public void draw()
	{
		soundLabel.setText( LgSound.isSoundOn() ? "On" : "Off" );
		graphicsLabel.setText( bGraphicsQuality ? "Quality" : "Speed" );
		fullScreenLabel.setText( LgObject.getEngine().isFullscreen() ? "Full Screen" : "Windowed" );
		
		super.draw();
	}
	
	/**
	 * Occupies column 1 of 2 on row 1 of 5; its label sits in column 2 of the same row. Parent and
	 * position come from the static parentControl.
	 */
	public static class SoundButton extends LgGuiButtonFsm
	{
      public SoundButton( WtgcGuiMenuOptions menu )
      {
        super( "SoundButton", parentControl, "Sound",
             ((WtgcGuiMenuOptions)parentControl).getButtonPosX( 1, 2 ), ((WtgcGuiMenuOptions)parentControl).getButtonPosY( 1, 5 ), -1, -1, 0, 0,
              "res/common/textures/b_sbu.wpg", "res/common/textures/b_sbd.wpg",
			  "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f,
              true );	
      }

      public boolean leftButtonUp( LgInputEvent mouseEvent )
      {
        super.leftButtonUp( mouseEvent );

		// Sound is flipped first, and the new state is then stored as 1 or 0 so that initPrefs
		// restores it on the next start.
		LgSound.setSoundOn(!LgSound.isSoundOn());

		if (LgSound.isSoundOn())
		{
			LgEngine.engine.setPreferenceInt( "WtgcPrefs", "iSoundOn", 1 );
		}
		else
		{
			LgEngine.engine.setPreferenceInt( "WtgcPrefs", "iSoundOn", 0 );
		}
		
		((WtgcGuiMenuOptions)getParent()).draw();

        return false;
      }	
	}	
	
	/**
	 * Row 2 of 5, column 1 of 2; pairs with graphicsLabel.
	 */
	public static class GraphicsButton extends LgGuiButtonFsm
	{
      public GraphicsButton( WtgcGuiMenuOptions menu )
      {
        super( "GraphicsButton", parentControl, "Graphics",
             ((WtgcGuiMenuOptions)parentControl).getButtonPosX( 1, 2 ), ((WtgcGuiMenuOptions)parentControl).getButtonPosY( 2, 5 ), -1, -1, 0, 0,
              "res/common/textures/b_sbu.wpg", "res/common/textures/b_sbd.wpg",
			  "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f,
              true );	
      }

      public boolean leftButtonUp( LgInputEvent mouseEvent )
      {
        super.leftButtonUp( mouseEvent );

		bGraphicsQuality = !bGraphicsQuality;

		// Applies the new mode to the scene and also saves it, since doSetGraphicsQuality writes
		// the preference itself.
		doSetGraphicsQuality();
		
		((WtgcGuiMenuOptions)getParent()).draw();

        return false;
      }	
	}

	/**
	 * Reads both saved settings; a missing key defaults to 1. Any stored value other than 1 counts
	 * as off, so 0 or 5 both give Speed mode and sound off. The graphics value is applied at once
	 * through doSetGraphicsQuality, which writes it back.
	 */
	public static void initPrefs()
	{
		int iGraphicsQuality = LgEngine.engine.getPreferenceInt( "WtgcPrefs", "iGraphicsQuality", 1 );

		if (iGraphicsQuality == 1)
		{
			bGraphicsQuality = true;
		}
		else
		{
			bGraphicsQuality = false;
		}

		doSetGraphicsQuality();
		
		int iSoundOn = LgEngine.engine.getPreferenceInt( "WtgcPrefs", "iSoundOn", 1 );

		if (iSoundOn == 1)
		{
			LgSound.setSoundOn( true );
		}
		else
		{
			LgSound.setSoundOn( false );
		}
	}

	
	/**
	 * Row 3 of 5, column 1 of 2. It toggles the engine's fullscreen mode but does not save it as a
	 * preference.
	 */
	public static class FullScreenButton extends LgGuiButtonFsm
	{
      public FullScreenButton( WtgcGuiMenuOptions menu )
      {
        super( "FullScreenButton", parentControl, "Display",
             ((WtgcGuiMenuOptions)parentControl).getButtonPosX( 1, 2 ), ((WtgcGuiMenuOptions)parentControl).getButtonPosY( 3, 5 ), -1, -1, 0, 0,
              "res/common/textures/b_sbu.wpg", "res/common/textures/b_sbd.wpg",
			  "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f,
              true );	
      }

      public boolean leftButtonUp( LgInputEvent mouseEvent )
      {
        super.leftButtonUp( mouseEvent );

		LgObject.getEngine().setFullscreen(!LgObject.getEngine().isFullscreen());
		
		((WtgcGuiMenuOptions)getParent()).draw();

        return false;
      }	
	}
	
	/**
	 * The label is set from the argument, but draw then rewrites it from the engine's
	 * isFullscreen, so the text shown follows the engine state.
	 */
	public void doToggleFullScreen(boolean bFullScreen)
	{
		fullScreenLabel.setText( bFullScreen ? "Full Screen" : "Windowed" );
		
		draw();
	}
	
	/**
	 * Full-width button (column 1 of 1) on row 4 of 5, using the long button textures.
	 */
	public static class ClearScoresButton extends LgGuiButtonFsm
	{
      final WtgcGuiMenuOptions menu;

      public ClearScoresButton( WtgcGuiMenuOptions menu )
      {
        super( "ClearScoresButton", parentControl, "Clear Scores",
             ((WtgcGuiMenuOptions)parentControl).getButtonPosX( 1, 1 ), ((WtgcGuiMenuOptions)parentControl).getButtonPosY( 4, 5 ), -1, -1, 0, 0,
              "res/common/textures/b_lbu.wpg", "res/common/textures/b_lbd.wpg",
			  "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f,
              true );	
        this.menu = menu;
      }

      public boolean leftButtonUp( LgInputEvent mouseEvent )
      {
        super.leftButtonUp( mouseEvent );

		// Opens a Yes/No dialog. Nothing is cleared here; clearing happens only when the attached
		// listener receives onOk.
		WtgcDialog dialog = new WtgcDialog("ConfirmClearHighScores", -1, -1, 350, 200,
			"res/common/textures/b_dialog1.wjp", true, "Yes", "No", "Really clear the high scores?", true, true);
        clearHighScoresEventListener confirmClearListener = menu.new clearHighScoresEventListener();
        dialog.addDialogEventListener( confirmClearListener);

        return false;
      }	
	}

	/**
	 * Row 5 of 5, full width. The constructor makes it the key control, so keyboard input reaches
	 * Cancel.
	 */
	public static class CancelButton extends LgGuiButtonFsm
	{
      final WtgcGuiMenuOptions menu;

      public CancelButton( WtgcGuiMenuOptions menu )
      {
        super( "ExitButton", parentControl, "Cancel",
             ((WtgcGuiMenuOptions)parentControl).getButtonPosX( 1, 1 ), ((WtgcGuiMenuOptions)parentControl).getButtonPosY( 5, 5 ), -1, -1, 0, 0,
              "res/common/textures/b_lbu.wpg", "res/common/textures/b_lbd.wpg",
			  "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f,
              true );	
        this.menu = menu;
      }

      public boolean leftButtonUp( LgInputEvent mouseEvent )
      {
        super.leftButtonUp( mouseEvent );

		menu.close();

        return false;
      }	
	}

	/**
	 * Fog is changed only when the current level's environment is fogged, so unfogged levels never
	 * get fog turned on. Quality mode takes the ambient color from the level; Speed mode uses a
	 * fixed grey of 200,200,200. Either way the choice is saved as 1 or 0.
	 */
	public static void doSetGraphicsQuality()
	{
		if (LgLevel.environmentInfo.isFogged())
		{
			LgObject.getScene().setFogOn(bGraphicsQuality);
		}
		
		LgLight.setLightsEnabled( bGraphicsQuality );
		
		if (bGraphicsQuality)
		{
			LgObject.getScene().setAmbientColor( LgLevel.environmentInfo.getAmbientColor() );

			LgObject.getEngine().setPreferenceInt( "WtgcPrefs", "iGraphicsQuality", 1 );
		}
		else
		{
			LgObject.getScene().setAmbientColor( new LgColor(200, 200, 200) );

			LgObject.getEngine().setPreferenceInt( "WtgcPrefs", "iGraphicsQuality", 0 );
		}
	}
	
	public WtgcGuiMenuOptions()
	{
		super( name, -1, -1, 
			   DIALOG_WIDTH, DIALOG_HEIGHT, "res/common/textures/b_menuback.wjp", true, true );

		// Must come before the buttons are built, since their constructors read parentControl.
		parentControl = this;
		
		// The background image is 400x400: the 300x300 dialog plus 100 on each axis.
		setJPEGwidth( DIALOG_WIDTH + 100 );		// add extra for margin
		setJPEGheight( DIALOG_HEIGHT + 100 );

		setButtonHeight( 35 );
		setButtonWidth( 140 );
		setDialogMargin( 25 );

		// Button width is set before each group is built: 125 for the three half-width toggles,
		// then 250 for the two full-width buttons, then 100 before the labels are positioned with
		// getButtonPosX.
		setButtonWidth( 125 );
		
		addChildControl( new SoundButton(this) );
		addChildControl( new GraphicsButton(this) );
		addChildControl( new FullScreenButton(this) );
		setButtonWidth( 250 );
		addChildControl( new ClearScoresButton(this) );
		LgGuiButtonFsm cancelButton = new CancelButton(this);
		addChildControl( cancelButton );
		setButtonWidth( 100 );

		soundLabel = new LgGuiLabelFsm( "SoundLabel", this, getButtonPosX( 2, 2 ), getButtonPosY( 1, 5 ), 
			-1, -1, "res/common/textures/b_sb.wjp", "", 
			1, 1, "res/common/smallfont.lff", 1.0f, false);
		    
		graphicsLabel = new LgGuiLabelFsm( "GraphicsLabel", this, getButtonPosX( 2, 2 ), getButtonPosY( 2, 5 ), 
			-1, -1, "res/common/textures/b_sb.wjp", "", 
			1, 1, "res/common/smallfont.lff", 1.0f, false);

		fullScreenLabel = new LgGuiLabelFsm( "FullScreenLabel", this, getButtonPosX( 2, 2 ), getButtonPosY( 3, 5 ), 
			-1, -1, "res/common/textures/b_sb.wjp", "", 
			1, 1, "res/common/smallfont.lff", 1.0f, false);

		addChildControl( soundLabel );
		addChildControl( graphicsLabel );
		addChildControl( fullScreenLabel );
		
		setKeyControl( cancelButton );
		
		// The first draw fills the empty labels with the current settings.
		draw();
	}
}
