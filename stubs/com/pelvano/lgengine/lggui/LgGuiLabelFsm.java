// Stand-in for the engine's label: its back texture with its text over it.
package com.pelvano.lgengine.lggui;

public class LgGuiLabelFsm extends LgGuiControlFsm
{
	private String text;
	private String fontName;
	private int xJustification;
	private int yJustification;

	/**
	 * This stub ignores the scale argument.
	 */
	public LgGuiLabelFsm( String name, LgGuiControlFsm parent, int x, int y, int dx, int dy, String textureName, String text,
		int xJustification, int yJustification, String fontName, float scale, boolean bCouldBeKeyControl )
	{
		super( name, parent, x, y, dx, dy, textureName, false, bCouldBeKeyControl );
		this.text = text;
		this.fontName = fontName;
		this.xJustification = xJustification;
		this.yJustification = yJustification;
	}

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	public void setYjustification( int yJustification )
	{
		this.yJustification = yJustification;
	}

	public void drawSelf()
	{
		imageBuffer.drawTexture( backTexture, getTopLevelX(), getTopLevelY(), getDX(), getDY() );
		imageBuffer.drawText( text, fontName, getTopLevelX(), getTopLevelY(), getDX(), getDY(), xJustification, yJustification );
	}
}
