// Stand-in for the engine's dialog: a root control that owns the overlay its children draw into,
// lays out buttons, routes keys to its key-control child and tells its listeners of ok, cancel
// and its end.
package com.pelvano.lgengine.lggui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.lgengine.lgobject.LgTexture;

import java.util.Vector;

public class LgGuiDialog extends LgGuiControlFsm
{
	private LgTexture overlay;
	private LgGuiControlFsm keyControl;
	private LgGuiControlFsm previousKeyControl;
	private Vector dialogEventListeners = new Vector();
	private int jpegWidth;
	private int jpegHeight;
	private int dialogMargin;
	private int buttonWidth;
	private int buttonHeight;

	public LgGuiDialog( String name, int x, int y, int dx, int dy, String textureName, boolean bIsModal )
	{
		this( name, x, y, dx, dy, textureName, bIsModal, false );
	}

	public LgGuiDialog( String name, int x, int y, int dx, int dy, String textureName, boolean bIsModal, boolean bKeyControl )
	{
		super( name, null, x, y, dx, dy, textureName, bIsModal );
		overlay = new LgTexture( name + "Overlay", getDX(), getDY() );
		jpegWidth = getDX();
		jpegHeight = getDY();
		LgGuiManager guiManager = LgObject.getEngine().getGuiManager();
		guiManager.addRootControl( this );
		if ( bKeyControl )
		{
			previousKeyControl = guiManager.getKeyControl();
			guiManager.setKeyControl( this );
		}
	}

	public void destroy()
	{
		if ( !isCreated() )
		{
			return;
		}
		super.destroy();
		LgGuiManager guiManager = LgObject.getEngine().getGuiManager();
		guiManager.removeRootControl( this );
		if ( guiManager.getKeyControl() == this )
		{
			guiManager.setKeyControl( previousKeyControl );
		}
		Vector listeners = ( Vector )dialogEventListeners.clone();
		for ( int i = 0; i < listeners.size(); i++ )
		{
			( ( LgGuiDialogEventListener )listeners.elementAt( i ) ).onDestroyed();
		}
	}

	public LgTexture getOverlay()
	{
		return overlay;
	}

	public void drawSelf()
	{
		overlay.clear();
		overlay.drawTexture( backTexture, 0, 0, getDX(), getDY() );
	}

	protected void setJPEGwidth( int width )
	{
		jpegWidth = width;
	}

	protected void setJPEGheight( int height )
	{
		jpegHeight = height;
	}

	protected void setDialogMargin( int margin )
	{
		dialogMargin = margin;
	}

	protected void setButtonWidth( int width )
	{
		buttonWidth = width;
	}

	protected void setButtonHeight( int height )
	{
		buttonHeight = height;
	}

	/**
	 * Column column of columns, spread evenly over the dialog, for a button of the current width.
	 */
	public int getButtonPosX( int column, int columns )
	{
		return Math.max( 0, getDX() * ( 2 * column - 1 ) / ( 2 * columns ) - buttonWidth / 2 );
	}

	/**
	 * Row row of rows of buttons of the current height, with equal gaps between the margins,
	 * which are given in background-image pixels and scaled to the dialog. Row 0 ends on the first
	 * gap.
	 */
	public int getButtonPosY( int row, int rows )
	{
		int margin = dialogMargin * getDY() / jpegHeight;
		int gap = ( getDY() - 2 * margin - rows * buttonHeight ) / ( rows + 1 );
		return Math.max( 0, margin + row * gap + ( row - 1 ) * buttonHeight );
	}

	protected void setKeyControl( LgGuiControlFsm control )
	{
		if ( keyControl != null )
		{
			keyControl.makeKeyControl( false );
		}
		keyControl = control;
		if ( keyControl != null )
		{
			keyControl.makeKeyControl( true );
		}
	}

	/**
	 * Enter acts on the key control as a button press; other keys go to it as they are.
	 */
	public boolean keyDown( LgInputEvent keyEvent )
	{
		if ( keyControl == null )
		{
			return !EVENT_HANDLED;
		}
		return ( keyEvent.getKeyCode() == 13 ) ? keyControl.returnKeyDown( keyEvent ) : keyControl.keyDown( keyEvent );
	}

	public boolean keyUp( LgInputEvent keyEvent )
	{
		if ( keyControl == null )
		{
			return !EVENT_HANDLED;
		}
		return ( keyEvent.getKeyCode() == 13 ) ? keyControl.leftButtonUp( keyEvent ) : keyControl.keyUp( keyEvent );
	}

	public void addDialogEventListener( LgGuiDialogEventListener listener )
	{
		dialogEventListeners.addElement( listener );
	}

	protected void fireOkEvent()
	{
		Vector listeners = ( Vector )dialogEventListeners.clone();
		for ( int i = 0; i < listeners.size(); i++ )
		{
			( ( LgGuiDialogEventListener )listeners.elementAt( i ) ).onOk();
		}
	}

	protected void fireCancelEvent()
	{
		Vector listeners = ( Vector )dialogEventListeners.clone();
		for ( int i = 0; i < listeners.size(); i++ )
		{
			( ( LgGuiDialogEventListener )listeners.elementAt( i ) ).onCancel();
		}
	}
}
