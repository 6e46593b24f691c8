// Stand-in for the engine's color: 0-255 red, green and blue.
package com.pelvano.lgengine;

public class LgColor
{
	private int r;
	private int g;
	private int b;

	public LgColor( int r, int g, int b )
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getR()
	{
		return r;
	}

	public int getG()
	{
		return g;
	}

	public int getB()
	{
		return b;
	}
}
