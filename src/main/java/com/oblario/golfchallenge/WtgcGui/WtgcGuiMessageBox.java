/*
 * Builds a message dialog: a text label, an OK button, and a small button at the top right that
 * closes it. OK, the close button and ESC each destroy the dialog. Positions are laid out against
 * a 400x350 background image and scaled to the dialog's real size using getDX() and getDY(). OK is
 * made the key control.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiDialog;
import com.pelvano.lgengine.lggui.LgGuiLabelFsm;

public class WtgcGuiMessageBox extends LgGuiDialog
{
	// defaults for LGGUIDIALOG
	final static public int BUTTON_HEIGHT = 35;
	final static public int SHORT_BUTTON_WIDTH = 140;
	final static public int LONG_BUTTON_WIDTH = 250;
	final static public int JPEG_WIDTH = 400;
	final static public int JPEG_HEIGHT = 350;
	final static public int DIALOG_MARGIN = 42;

	// constants
	final static public int MESSAGE_BOX_WIDTH = JPEG_WIDTH - 2*DIALOG_MARGIN;
	final static public int MESSAGE_BOX_HEIGHT = 194;

	final static public String WJP_DIALOG_BACKGROUND = "res/common/textures/b_dialog1.wjp";
	final static public String WJP_SHORT_BUTTON_UP = "res/common/textures/b_sbu.wpg";
	final static public String WJP_SHORT_BUTTON_DOWN = "res/common/textures/b_sbd.wpg";
	final static public String WJP_LONG_BUTTON_UP = "res/common/textures/b_lbu.wpg";
	final static public String WJP_LONG_BUTTON_DOWN = "res/common/textures/b_lbd.wpg";
	final static public String WJP_SHORT_TEXT_BOX = "res/common/textures/b_sb.wjp";

	final static public String LFF_DEFAULT_FONT = "res/common/smallfont.lff";
	final static public String LFF_HIGHLIGHT_FONT = "res/common/fontsmallcol.lff";

	final static public String SND_BUTTON_DEFAULT = "res/common/sounds/click.wwv";

  private OkButton okButton;
  private CloseButton closeButton;
	private MessageBox messageBox;
  private boolean bWasDeleted = false;
   
  public WtgcGuiMessageBox( String name, int width, int height, String message )
  {
		super( name, -1, -1, width, height, WJP_DIALOG_BACKGROUND,
			true, true );

		super.setJPEGwidth( JPEG_WIDTH );
		super.setJPEGheight( JPEG_HEIGHT );
		super.setDialogMargin( DIALOG_MARGIN );
		super.setButtonWidth( SHORT_BUTTON_WIDTH );
		super.setButtonHeight( BUTTON_HEIGHT );

    // Image coordinates are scaled with integer division, which truncates. For a 300x200 dialog:
    // left 372*300/400 = 279, right 382*300/400 = 286, top 18*200/350 = 10, bottom 28*200/350 =
    // 16, so the button is 7 by 6.
    final int closeButtonLeftEdge = 372 * getDX() / JPEG_WIDTH;
    final int closeButtonRightEdge = 382 * getDX() / JPEG_WIDTH;
    final int closeButtonTop = 18 * getDY() / JPEG_HEIGHT;
    final int closeButtonBottom = 28 * getDY() / JPEG_HEIGHT;

    final int closeButtonDx = closeButtonRightEdge - closeButtonLeftEdge;
    final int closeButtonDy = closeButtonBottom - closeButtonTop;

    closeButton = new CloseButton( this, this, closeButtonLeftEdge, closeButtonTop, closeButtonDx, closeButtonDy );
		okButton = new OkButton(this, this, "OK");
		// The text area starts at image point 44,42 and spans 312 by MESSAGE_BOX_HEIGHT, scaled
		// the same way as the close button.
		messageBox = new MessageBox( this, "messageBox", this, 44 * getDX() / JPEG_WIDTH, 42 * getDY() / JPEG_HEIGHT,
			312 * getDX() / JPEG_WIDTH, MESSAGE_BOX_HEIGHT * getDY() / JPEG_HEIGHT, null, message );

		// The fill uses the same color as the chroma setting, so the text area shows the key color
		// rather than a panel.
		messageBox.setBackTextureChroma( 10, 10, 10 );
    messageBox.colorFill( 10, 10, 10 );

    addChildControl( closeButton );
		addChildControl( okButton );
		addChildControl( messageBox );

		// OK receives keyboard input.
		setKeyControl( okButton );

		draw();
	}

	/**
	 * Has no textures or font, only a click sound, and is filled with the chroma color.
	 */
	static public class CloseButton extends LgGuiButtonFsm
	{
    final private WtgcGuiMessageBox dialog;

    public CloseButton( WtgcGuiMessageBox dialog, WtgcGuiMessageBox parent, int x, int y, int dx, int dy )
    {
      super( "dialogCloseButton",
             parent,
             "",
             x, y, dx, dy,
             0, 0,
             null, null,
             null,
             "res/common/sounds/click.wwv",
             1.0f, false );
             
      this.dialog = dialog;
      
      setBackTextureChroma( 10, 10, 10 );
      colorFill( 10, 10, 10 );
    }

    /**
     * Closes through the root control cast to WtgcGuiMessageBox, so the button only works when it
     * is placed inside a message box.
     */
    public boolean leftButtonUp( LgInputEvent mouseEvent )
    {
      super.leftButtonUp( mouseEvent );
      
      ((WtgcGuiMessageBox)getRootControl()).destroy();

      return false;
    }
	}

	/**
	 * Placed in the last row (4 of 4) at full width and labelled with the given text.
	 */
	static private class OkButton extends LgGuiButtonFsm
	{
    final private WtgcGuiMessageBox dialog;
    public OkButton( WtgcGuiMessageBox dialog,
						  WtgcGuiMessageBox parent,
						  String okButtonText
						 )
    {
      super( "okButton",
             parent,
             okButtonText,
             parent.getButtonPosX( 1, 1 ), parent.getButtonPosY( 4, 4 ), -1, -1,
             0, 0,
             WJP_SHORT_BUTTON_UP, WJP_SHORT_BUTTON_DOWN,
             LFF_DEFAULT_FONT, LFF_HIGHLIGHT_FONT,
             SND_BUTTON_DEFAULT,
             1.0f, true );

		this.dialog = dialog;
	}
	
    public boolean leftButtonUp( LgInputEvent mouseEvent )
    {
      ((WtgcGuiMessageBox)getRootControl()).destroy();

      return false;
    }
	}

	/**
	 * Label that shows the message in the highlight font.
	 */
	static private class MessageBox extends LgGuiLabelFsm
	{
		final private WtgcGuiMessageBox dialog;
	  public MessageBox( WtgcGuiMessageBox dialog,
						 String name,
						 LgGuiControlFsm parent,
						 int tlX, int tlY, int dx, int dy,	// top left x & y, and width and height
						 String backTexture, 										// name of wjp or wpg file
						 String text												// label to display
					   ){
		super( name, parent, tlX, tlY, dx, dy, backTexture, text, 1, 1, LFF_HIGHLIGHT_FONT, 1.0f, false);
		this.dialog = dialog;
	  }
	}
	
	/**
	 * ESC closes the dialog the same way as OK.
	 */
	public boolean ESCkeyPressed()
	{
		destroy();
		
		return false;
	}
}
