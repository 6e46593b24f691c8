package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiDialog;
import com.pelvano.lgengine.lggui.LgGuiLabelFsm;
import com.pelvano.lgengine.lgobject.LgObject;

///////////////////////////////////////////////////////////////////////////
// A basic dialog window with at the least an OK (Yes) button.
// To exit the scene, one must click on the Yes or No buttons
// or else hit the ESC key.
//////////////////////////////////////////////////////////////////////////
public class WtgcDialog extends LgGuiDialog
{
     // button size and dialog position and sizes
    public static final int BUTTON_HEIGHT = 35;
    public static final int SHORT_BUTTON_WIDTH = 140;
    public static final int LONG_BUTTON_WIDTH = 250;
    public static final int JPEG_WIDTH = 400;
    public static final int JPEG_HEIGHT = 350;
    public static final int DIALOG_MARGIN = 42;
    public static final int MESSAGE_BOX_X = 43;
    public static final int MESSAGE_BOX_Y = 40;
    public static final int MESSAGE_BOX_WIDTH = 316;
    public static final int MESSAGE_BOX_HEIGHT = 197;


    // files to be used
    public static final String WJP_DIALOG_BACKGROUND = "res/common/textures/b_dialog1.wjp";
    public static final String WJP_SHORT_BUTTON_UP = "res/common/textures/b_sbu.wpg";
    public static final String WJP_SHORT_BUTTON_DOWN = "res/common/textures/b_sbd.wpg";
    public static final String WJP_LONG_BUTTON_UP = "res/common/textures/b_lbu.wpg";
    public static final String WJP_LONG_BUTTON_DOWN = "res/common/textures/b_lbd.wpg";
    public static final String WJP_SHORT_TEXT_BOX = "res/common/textures/b_sb.wjp";
    public static final String LFF_DEFAULT_FONT = "res/common/smallfont.lff";
    public static final String LFF_HIGHLIGHT_FONT = "res/common/fontsmallcol.lff";
    public static final String SND_BUTTON_DEFAULT = "res/common/sounds/click.wwv";

    // dialog components
    private OkButton okButton;
    private CancelButton cancelButton;
    private CloseButton closeButton;
    protected MessageBox messageBox;
    
    // use for single event grab:
    //used so only one callback is called
    private boolean bWasDeleted = false;

    ///////////////////////////////////////////////////////////////
    // Trigger yes/ok events and reset flag so that no
    // no additional events get sent
    ///////////////////////////////////////////////////////////////    
    public void yes()
    {
        // The bWasDeleted guard makes yes, no, ok and cancel fire at most one event between them,
        // so a second click or key press after the first is ignored.
        if( !bWasDeleted )
        {
        	fireOkEvent();
            ((WtgcDialog)getRootControl()).destroy();
            // The flag is set only after destroy returns, so a listener that calls back into this
            // dialog during fireOkEvent still passes the guard.
            bWasDeleted = true;	
        }
        
    }

    ///////////////////////////////////////////////////////////////
    // Trigger NO event and reset flag so that no
    // additional events get sent
    ///////////////////////////////////////////////////////////////    
    public void no()
    {
        if( !bWasDeleted )
        {
            // The cancel event fires before destroy here, while cancel() destroys first and then
            // fires, so listeners see the dialog in different states depending on the path.
            fireCancelEvent();
        	((WtgcDialog)getRootControl()).destroy();
        	bWasDeleted = true;	
        }
    	
       
    }

    ///////////////////////////////////////////////////////////////
    // Create basic okCancel Dialog Box
    ///////////////////////////////////////////////////////////////    
    public WtgcDialog( String name,
                  int xx, int yy, int dx, int dy,
                  String wjpName, boolean bModal,
                  String okText,
                  String cancelText,
                  String messageText,
                  boolean bKeyControl,
                  boolean bOkCancel )
    {
        super( name, xx, yy, dx, dy, wjpName, bModal, bKeyControl );

        // stub out the margins to the default style settings
        super.setJPEGwidth( JPEG_WIDTH );
        super.setJPEGheight( JPEG_HEIGHT );

        super.setDialogMargin( DIALOG_MARGIN );
        super.setButtonWidth( SHORT_BUTTON_WIDTH );
        super.setButtonHeight( BUTTON_HEIGHT );

        // Artwork offsets are authored against the 400 by 350 background and scaled to the actual
        // size with integer division. At 400 by 350 the close button sits at 372,18 and is 10 by
        // 10; at 200 by 175 it sits at 186,9 and is 5 by 5.
        int dxd = 10 * getDX() / JPEG_WIDTH;
        int dyd = 10 * getDY() / JPEG_HEIGHT;
        int xd = 372 * getDX() / JPEG_WIDTH;
        int yd = 18  * getDY() / JPEG_HEIGHT;

        // add the close button
        closeButton = new CloseButton( this, xd, yd, dxd, dyd );

        // create the OK button in the center of the bottom
        // and the cancel button in the bottom right
        if( bOkCancel )
        {   
          // The last argument is the total button count, so OK takes slot 1 of 2 beside cancel, or
          // slot 1 of 1 when it is alone.
          okButton = new OkButton( this, okText, 2 );
          cancelButton = new CancelButton( this, cancelText );
        } 
        else
        {   
            okButton = new OkButton( this, okText, 1 );
        }

        // create the message box
        messageBox = new MessageBox( "messageBox",
                                         this,
                                         MESSAGE_BOX_X * getDX() / JPEG_WIDTH,
                                         MESSAGE_BOX_Y * getDY() / JPEG_HEIGHT,
                                         MESSAGE_BOX_WIDTH  * getDX() / JPEG_WIDTH,
                                         MESSAGE_BOX_HEIGHT * getDY() / JPEG_HEIGHT,
                                         null,
                                         messageText );

        // set the chroma for the message
        messageBox.setBackTextureChroma(10, 10, 10);
        // The fill color matches the chroma set above, so filled areas draw as the keyed color.
        messageBox.colorFill( 10, 10, 10 );
        colorFill( 10, 10, 10 );

        addChildControl(closeButton);        
        addChildControl(okButton);
        // cancelButton stays null when bOkCancel is false, so it is added only in that case.
        if (bOkCancel) addChildControl(cancelButton);
        addChildControl( messageBox );
        // OK takes key focus, so keyboard confirmation goes to it by default.
        setKeyControl(okButton);
        // The engine stays paused while the dialog is up, and destroy() unpauses it.
        LgObject.getEngine().pause(true);
        draw();
    }
    
    ///////////////////////////////////////////////////////////////
    // Create basic Okcancel Dialog Box
    ///////////////////////////////////////////////////////////////    
    public WtgcDialog( String name,
            int xx, int yy, int dx, int dy,
            String wjpName, boolean bModal,
            String okText,
            String cancelText,
            String messageText,
            boolean bKeyControl )
	{
		// This form always builds the two button OK/Cancel layout.
		this( name, xx, yy, dx, dy, wjpName, bModal, okText, cancelText, messageText, bKeyControl, true );
	}

    ///////////////////////////////////////////////////////////////
    // destroy the dialog
    ///////////////////////////////////////////////////////////////    
    public void destroy()
    {
        super.destroy();
        // Unpausing happens on every destroy, including when the level is purged.
        LgObject.getEngine().pause(false);	        
    }

    ///////////////////////////////////////////////////////
    // triggers the ok event when the user presses the
    // yes button
    ///////////////////////////////////////////////////////    
    public void ok()
    {
        // don't send any more events 
    	if( !bWasDeleted )
		{
        	fireOkEvent();            
            ((WtgcDialog)getRootControl()).destroy();
			bWasDeleted = true;	
		}
       
    }
    
    ///////////////////////////////////////////////////////
    // triggers a cancel when the user presses the
    // ESC key
    ///////////////////////////////////////////////////////    
    public boolean ESCkeyPressed()
    {
        cancel();
        // Returning false here differs from the dialog bar, which returns true to keep escape from
        // other controls.
        return false;
    }

    ///////////////////////////////////////////////////////
    // when the level is purged, destroy self
    ///////////////////////////////////////////////////////    
    public void doLevelPurged()
    {
      // This calls destroy directly and does not set bWasDeleted, so no event fires and a later
      // click can still fire one.
      destroy();
    }

    ///////////////////////////////////////////////////////
    // triggers a no when the user presses the
    // no button
    ///////////////////////////////////////////////////////    
    public void cancel()
    {
        // only send one callback and destroy self
    	if( !bWasDeleted )
    	{
    	    ((WtgcDialog)getRootControl()).destroy();
    	    // The flag is set before the event fires, so a listener calling back into this dialog
    	    // finds the guard already closed.
    	    bWasDeleted = true;
            fireCancelEvent();            
    	}
    }
      
    // inner clases used to define the specific buttons
    // that will be used.  All buttons in the OK_CANCEL
    // style use the short button images
    private class OkButton extends LgGuiButtonFsm
    {
        /**
         * numTotalButtons is 1 or 2 and picks the horizontal slot layout. Width and height of -1
         * are passed through to the base button.
         */
        public OkButton( WtgcDialog superparent, String text, int numTotalButtons )
        {
            super( "okButton", superparent, text,
                   superparent.getButtonPosX( 1, numTotalButtons ),
                   superparent.getButtonPosY( 4, 4 ),
                   -1,
                   -1,
                   0, 0, WJP_SHORT_BUTTON_UP, WJP_SHORT_BUTTON_DOWN,
                   LFF_DEFAULT_FONT,
                   LFF_HIGHLIGHT_FONT,
                   SND_BUTTON_DEFAULT,
                   1.0f,
                   true );
        }
        public boolean leftButtonUp( LgInputEvent ev )
        {
            // The base handler runs first so its click feedback happens before the dialog is
            // destroyed.
            super.leftButtonUp( ev );

            WtgcDialog dialog = (WtgcDialog) getRootControl();
            dialog.ok();
            return false;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Only used when creating an OK/Cancel button box
    ////////////////////////////////////////////////////////////////////////
    private class CancelButton extends LgGuiButtonFsm
    {
        public CancelButton( WtgcDialog superparent, String text )
        {
            super( "cancelButton",
                   superparent, text,
                   superparent.getButtonPosX( 2, 2 ),
                   superparent.getButtonPosY( 4, 4 ),
                   -1,
                   -1,
                   0, 0, WJP_SHORT_BUTTON_UP, WJP_SHORT_BUTTON_DOWN,
                   LFF_DEFAULT_FONT,
                   LFF_HIGHLIGHT_FONT,
                   SND_BUTTON_DEFAULT,
                   1.0f,
                   true );
        }

        public boolean leftButtonUp( LgInputEvent ev )
        {
            super.leftButtonUp( ev );

            WtgcDialog dialog = (WtgcDialog) getRootControl();
            dialog.cancel();
            return false;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // A little x in the upper right hand corner that cancels the dialog
    ////////////////////////////////////////////////////////////////////////
    public class CloseButton extends LgGuiButtonFsm
    {
        public CloseButton( WtgcDialog superparent,
                          int xx, int yy, int dx, int dy )
        {
            // It has no images or fonts, so the corner area of the background shows through and
            // acts as the clickable x.
            super( "dialogCloseButton", superparent, "",
                    xx, yy,
                    dx, dy,
                    0, 0, null,
                    null,
                    null,
                    SND_BUTTON_DEFAULT,
                    1.0f,
                    false );
            // set the button chroma
            setBackTextureChroma( 10, 10, 10 );
            colorFill( 10, 10, 10 );
        }

        public boolean leftButtonUp( LgInputEvent ev )
        {
            super.leftButtonUp(ev);
            ((WtgcDialog)getRootControl()).cancel();
            return false;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Text Field in which a message is displayed
    ////////////////////////////////////////////////////////////////////////   
    protected class MessageBox extends LgGuiLabelFsm
    {
        public MessageBox( String name, LgGuiControlFsm parent,
                       int xx, int yy, int dx, int dy,
                       String text,
                       String message )
        {
            super( name, parent, xx, yy, dx, dy, text, message,
                    1, 1, LFF_HIGHLIGHT_FONT, 1.0f, false );
        }
    }
    
}
