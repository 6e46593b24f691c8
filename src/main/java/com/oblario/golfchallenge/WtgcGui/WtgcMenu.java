package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.lggui.LgGuiDialog;

/**
 * Base of the game's menus. ESC closes a menu; each menu decides in close() where to go next.
 */
public class WtgcMenu extends LgGuiDialog
{
	public WtgcMenu( String name, int x, int y, int dx, int dy, String backTextureName, boolean bModal, boolean bKeyControl )
	{
		super( name, x, y, dx, dy, backTextureName, bModal, bKeyControl );
	}

	/**
	 * Subclasses override this to go to another menu. Here it only destroys the dialog.
	 */
	public void close()
	{
		destroy();
	}

	/**
	 * Reported as handled, so ESC goes no further than the menu.
	 */
	public boolean ESCkeyPressed()
	{
		close();
		return EVENT_HANDLED;
	}
}
