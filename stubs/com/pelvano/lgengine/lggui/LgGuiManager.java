// Stand-in for the engine's GUI manager: the live root controls, oldest first, the root that gets
// the keys, and the colour of the keyboard focus frame.
package com.pelvano.lgengine.lggui;

import com.pelvano.lgengine.LgInputEvent;

import java.util.Vector;

public class LgGuiManager
{
	private Vector rootControls = new Vector();
	private LgGuiControlFsm keyControl;
	private int keyboardFocusRed = 255;
	private int keyboardFocusGreen = 255;
	private int keyboardFocusBlue = 255;

	public void setKeyboardFocusRGB( int red, int green, int blue )
	{
		keyboardFocusRed = red;
		keyboardFocusGreen = green;
		keyboardFocusBlue = blue;
	}

	public int getKeyboardFocusRed()
	{
		return keyboardFocusRed;
	}

	public int getKeyboardFocusGreen()
	{
		return keyboardFocusGreen;
	}

	public int getKeyboardFocusBlue()
	{
		return keyboardFocusBlue;
	}

	public void setKeyControl( LgGuiControlFsm control )
	{
		keyControl = control;
	}

	public LgGuiControlFsm getKeyControl()
	{
		return keyControl;
	}

	public void addRootControl( LgGuiControlFsm control )
	{
		rootControls.addElement( control );
	}

	public void removeRootControl( LgGuiControlFsm control )
	{
		rootControls.removeElement( control );
	}

	public Vector getRootControls()
	{
		return ( Vector )rootControls.clone();
	}

	/**
	 * The newest modal root gets every event. Otherwise a mouse event goes to the newest root
	 * under the pointer and a key event to the key control.
	 */
	public LgGuiControlFsm getEventControl( LgInputEvent event )
	{
		int i;
		LgGuiControlFsm control;

		for ( i = rootControls.size() - 1; i >= 0; i-- )
		{
			control = ( LgGuiControlFsm )rootControls.elementAt( i );
			if ( control.isModal() )
			{
				return control;
			}
		}
		if ( event.getType() >= 6 )
		{
			return ( ( keyControl != null ) && keyControl.isCreated() ) ? keyControl : null;
		}
		for ( i = rootControls.size() - 1; i >= 0; i-- )
		{
			control = ( LgGuiControlFsm )rootControls.elementAt( i );
			if ( ( event.getX() >= control.getX() ) && ( event.getX() < control.getX() + control.getDX() ) &&
				( event.getY() >= control.getY() ) && ( event.getY() < control.getY() + control.getDY() ) )
			{
				return control;
			}
		}
		return null;
	}
}
