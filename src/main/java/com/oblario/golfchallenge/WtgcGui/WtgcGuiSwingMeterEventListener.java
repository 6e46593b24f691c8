package com.oblario.golfchallenge.WtgcGui;

/**
 * Every callback is a no-op, so subclasses override only the meter events they handle.
 */
public class WtgcGuiSwingMeterEventListener
{
	/**
	 * Called by fireDoSwingEvent with the power and effect it was given.
	 */
	public void doSwing( float power, float effect )
	{
	}

	public void didSetPowerPercent()
	{
	}

	public void didSetEffectPercent()
	{
	}
}
