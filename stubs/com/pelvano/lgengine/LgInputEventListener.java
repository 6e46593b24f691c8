// Stand-in for the engine's input listener. The engine hands it the events the GUI leaves
// unhandled; returning true passes an event on to the next listener.
package com.pelvano.lgengine;

public class LgInputEventListener
{
	public boolean doKeyboardEvent( LgInputEvent event )
	{
		return true;
	}

	public boolean doMouseEvent( LgInputEvent event )
	{
		return true;
	}
}
