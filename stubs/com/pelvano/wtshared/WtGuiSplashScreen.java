// Stand-in for the shared splash screen: its back texture over the whole window until a click or
// a key closes it.
package com.pelvano.wtshared;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiDialog;

public class WtGuiSplashScreen extends LgGuiDialog
{
	private static String backTextureName;

	public static void setBackTextureName( String textureName )
	{
		backTextureName = textureName;
	}

	public WtGuiSplashScreen( int textX, int textY, boolean bShowProgress, boolean bCloseOnInput )
	{
		super( "WtGuiSplashScreen", 0, 0, 640, 480, backTextureName, true, true );
		draw();
	}

	public boolean leftButtonUp( LgInputEvent event )
	{
		destroy();
		return EVENT_HANDLED;
	}

	public boolean keyUp( LgInputEvent event )
	{
		destroy();
		return EVENT_HANDLED;
	}

	public boolean ESCkeyPressed()
	{
		destroy();
		return EVENT_HANDLED;
	}
}
