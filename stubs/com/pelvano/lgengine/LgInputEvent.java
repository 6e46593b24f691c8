// Stand-in for the engine's input event. Types: 1 mouse move, 2 right down, 3 left down, 4 right
// up, 5 left up, 6 key up, 7 key down. Key codes are Windows virtual-key codes.
package com.pelvano.lgengine;

public class LgInputEvent
{
	private int type;
	private int x;
	private int y;
	private int lastX;
	private int lastY;
	private int keyCode;
	private String key;
	private boolean bRightButtonDown;

	public LgInputEvent( int type, int x, int y, int lastX, int lastY, int keyCode, String key, boolean bRightButtonDown )
	{
		this.type = type;
		this.x = x;
		this.y = y;
		this.lastX = lastX;
		this.lastY = lastY;
		this.keyCode = keyCode;
		this.key = key;
		this.bRightButtonDown = bRightButtonDown;
	}

	public int getType()
	{
		return type;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getLastX()
	{
		return lastX;
	}

	public int getLastY()
	{
		return lastY;
	}

	public int getKeyCode()
	{
		return keyCode;
	}

	public String getKey()
	{
		return key;
	}

	public boolean isRightButtonDown()
	{
		return bRightButtonDown;
	}
}
