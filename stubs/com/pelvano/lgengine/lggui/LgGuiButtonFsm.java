// Stand-in for the engine's button: up and down textures with centred text, drawn in the
// highlight font while it has the keyboard focus. A press is handled here so that the release
// comes back to the same button.
package com.pelvano.lgengine.lggui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.lgengine.lgobject.LgSound;
import com.pelvano.lgengine.lgobject.LgTexture;

public class LgGuiButtonFsm extends LgGuiControlFsm
{
	private String text;
	private LgTexture downTexture;
	private String fontName;
	private String highlightFontName;
	private LgSound sound;
	private boolean bPressed;

	/**
	 * This stub ignores textX, textY and scale: drawSelf always centres the text over the whole
	 * button.
	 */
	public LgGuiButtonFsm( String name, LgGuiControlFsm parent, String text, int x, int y, int dx, int dy, int textX, int textY,
		String textureName, String fontName, String highlightFontName, String soundName, float scale, boolean bCouldBeKeyControl )
	{
		this( name, parent, text, x, y, dx, dy, textX, textY, textureName, textureName, fontName, highlightFontName, soundName, scale, bCouldBeKeyControl );
	}

	public LgGuiButtonFsm( String name, LgGuiControlFsm parent, String text, int x, int y, int dx, int dy, int textX, int textY,
		String upTextureName, String downTextureName, String fontName, String highlightFontName, String soundName, float scale,
		boolean bCouldBeKeyControl )
	{
		super( name, parent, x, y, dx, dy, upTextureName, false, bCouldBeKeyControl );
		this.text = text;
		this.fontName = fontName;
		this.highlightFontName = highlightFontName;
		if ( downTextureName != null )
		{
			downTexture = LgObject.getResources().loadTexture( downTextureName );
		}
		sound = LgObject.getResources().loadSound( soundName );
	}

	public String getText()
	{
		return text;
	}

	public boolean leftButtonDown( LgInputEvent event )
	{
		bPressed = true;
		getRootControl().draw();
		return EVENT_HANDLED;
	}

	public boolean leftButtonUp( LgInputEvent event )
	{
		bPressed = false;
		sound.play();
		getRootControl().draw();
		return !EVENT_HANDLED;
	}

	public boolean leftButtonUpOff( LgInputEvent event )
	{
		bPressed = false;
		getRootControl().draw();
		return EVENT_HANDLED;
	}

	public void drawSelf()
	{
		LgTexture texture = ( bPressed && ( downTexture != null ) ) ? downTexture : backTexture;
		imageBuffer.drawTexture( texture, getTopLevelX(), getTopLevelY(), getDX(), getDY() );
		imageBuffer.drawText( text, ( isKeyControl() || bPressed ) ? highlightFontName : fontName, getTopLevelX(), getTopLevelY(), getDX(), getDY(), 1, 1 );
	}
}
