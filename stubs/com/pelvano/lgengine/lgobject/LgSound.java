// Stand-in for the engine's sound: the stand-in host has no audio device, so play() makes no
// sound. The sound switch is kept for the options menu.
package com.pelvano.lgengine.lgobject;

public class LgSound
{
	private static boolean bSoundOn = true;

	private String name;
	private int volumePercent = 100;

	public LgSound( String name )
	{
		this.name = name;
	}

	public static boolean isSoundOn()
	{
		return bSoundOn;
	}

	public static void setSoundOn( boolean bOn )
	{
		bSoundOn = bOn;
	}

	public void play() {}

	public void waitUntilLoaded() {}

	public void setVolumePercent( int percent )
	{
		volumePercent = percent;
	}
}
