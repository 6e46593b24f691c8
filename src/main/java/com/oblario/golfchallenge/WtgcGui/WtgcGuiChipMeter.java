package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.lggui.LgGuiProgressBarFsm;

/////////////////////////////////////////////////////////////////////
// This little dialog bar is used to take in user input to determine
// the power and the effect of a chip shot.
////////////////////////////////////////////////////////////////////
public class WtgcGuiChipMeter extends WtgcGuiSwingMeter
{
	/**
	 * THIS holds the most recent instance so the inner listener can parent the second bar to it.
	 */
	public static WtgcGuiChipMeter THIS;
	private WtgcGuiChipMeter parentControl;
	private static String dialogName = "WtgcChipMeter"; 
	chipMeterEventListener listener;

	public WtgcGuiChipMeter()
	{
		super( dialogName, "res/common/textures/c_powerbar.wpg" );
        
        THIS = this;
        
		// Create new chip meter bar
		swingPowerBar = new LgGuiProgressBarFsm( "ChipPowerBar", this,
				23, 52, 
				21, 152,
				-1, -1,
				-1,
				233 ,161,
				21, false, true, true);
		// The power bar starts full at 100 percent, while the effect bar made later starts at 0.
		swingPowerBar.setPercent(100.0f);
		addChildControl(swingPowerBar);

		// Start in the rising state
		swingPowerBar.startTimerUpdate(1);

		// bRecordPower tells the swing meter that this first stop records power; the listener
		// clears it for the effect phase.
		bRecordPower = true;
		swingPowerBar.setNextState(new SwingBarRisingState());

		listener = new chipMeterEventListener();
		addSwingMeterEventListener(listener);
		draw();
	}

	private class chipMeterEventListener extends WtgcGuiSwingMeterEventListener
	{
		/**
		 * When power is set, swingPowerBar is replaced by a new effect bar further down the meter.
		 * The power bar is still a child control and stays shown.
		 */
		public void didSetPowerPercent()
		{
			// Create a new swing bar
			swingPowerBar = new LgGuiProgressBarFsm( "ChipEffectBar", THIS,
					23,
					208,
					21,
					90, 
					-1, -1,
					-1,
					247,209,
					14,
					false, true, false);
			swingPowerBar.setPercent( 0.0f );
			addChildControl(swingPowerBar);
			swingPowerBar.startTimerUpdate(1);
			bRecordPower = false;
			swingPowerBar.setNextState(new SwingBarRisingState());
		}
		public void didSetEffectPercent()
		{
			// The listener is removed before firing the swing and destroying, so no further meter
			// callbacks reach it.
			removeSwingMeterEventListener( listener );
			fireDoSwingEvent( powerPercent, effectPercent );
			WtgcGuiChipMeter.this.destroy();
		}
	}
}
