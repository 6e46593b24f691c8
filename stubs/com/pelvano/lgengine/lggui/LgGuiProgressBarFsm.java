// Stand-in for the engine's progress bar: a vertical bar filled from the bottom in its colour.
package com.pelvano.lgengine.lggui;

public class LgGuiProgressBarFsm extends LgGuiControlFsm
{
	private float percent;
	private int red;
	private int green;
	private int blue;

	/**
	 * This stub ignores the border sizes, maximum, bHorizontal, bFromBottom and bShowBack, so
	 * percent is always taken out of 100.
	 */
	public LgGuiProgressBarFsm( String name, LgGuiControlFsm parent, int x, int y, int dx, int dy, int borderWidth, int borderHeight,
		int maximum, int red, int green, int blue, boolean bHorizontal, boolean bFromBottom, boolean bShowBack )
	{
		super( name, parent, x, y, dx, dy, null, false, false );
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public float getPercent()
	{
		return percent;
	}

	public void setPercent( float percent )
	{
		this.percent = percent;
	}

	public void drawSelf()
	{
		int filled = ( int )( getDY() * percent / 100.0f );
		imageBuffer.setDrawColor( 0, 0, 0 );
		imageBuffer.drawRect( getTopLevelX(), getTopLevelY(), getDX(), getDY() - filled );
		imageBuffer.setDrawColor( red, green, blue );
		imageBuffer.drawRect( getTopLevelX(), getTopLevelY() + getDY() - filled, getDX(), filled );
	}
}
