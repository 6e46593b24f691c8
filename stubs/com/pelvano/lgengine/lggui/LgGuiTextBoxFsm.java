// Stand-in for the engine's text box: typed characters go in up to the length limit, Backspace
// removes the last one, and Enter accepts, which the engine reports as leftButtonUp( null ).
package com.pelvano.lgengine.lggui;

import com.pelvano.lgengine.LgInputEvent;

public class LgGuiTextBoxFsm extends LgGuiControlFsm
{
	private String text;
	private String fontName;
	private int xJustification;
	private int yJustification;
	private int maxLength;

	/**
	 * This stub ignores scale, textX and textY.
	 */
	public LgGuiTextBoxFsm( String name, LgGuiControlFsm parent, int x, int y, int dx, int dy, String textureName, String text,
		int xJustification, int yJustification, String fontName, float scale, int maxLength, boolean bCouldBeKeyControl,
		int textX, int textY )
	{
		super( name, parent, x, y, dx, dy, textureName, false, bCouldBeKeyControl );
		this.text = text;
		this.fontName = fontName;
		this.xJustification = xJustification;
		this.yJustification = yJustification;
		this.maxLength = maxLength;
	}

	protected String getText()
	{
		return text;
	}

	public boolean keyDown( LgInputEvent keyEvent )
	{
		if ( keyEvent.getKeyCode() == 8 )
		{
			if ( text.length() > 0 )
			{
				text = text.substring( 0, text.length() - 1 );
			}
		}
		else if ( ( keyEvent.getKey().length() == 1 ) && ( keyEvent.getKey().charAt( 0 ) >= ' ' ) && ( text.length() < maxLength ) )
		{
			text += keyEvent.getKey();
		}
		else
		{
			return !EVENT_HANDLED;
		}
		getRootControl().draw();
		return EVENT_HANDLED;
	}

	public boolean returnKeyDown( LgInputEvent event )
	{
		return leftButtonUp( null );
	}

	public void drawSelf()
	{
		imageBuffer.drawTexture( backTexture, getTopLevelX(), getTopLevelY(), getDX(), getDY() );
		imageBuffer.drawText( isKeyControl() ? text + "_" : text, fontName, getTopLevelX(), getTopLevelY(), getDX(), getDY(), xJustification, yJustification );
	}
}
