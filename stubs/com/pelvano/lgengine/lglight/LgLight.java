// Stand-in for the engine's lights: there is no renderer, so the switch only keeps its value.
package com.pelvano.lgengine.lglight;

public class LgLight
{
	private static boolean bLightsEnabled = true;

	public static void setLightsEnabled( boolean bEnabled )
	{
		bLightsEnabled = bEnabled;
	}
}
