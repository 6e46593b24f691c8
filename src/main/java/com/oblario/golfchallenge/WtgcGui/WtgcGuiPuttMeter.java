/*
 * Putt variant of the swing meter. It builds a vertical power bar that starts full, runs it on a
 * timer and hands it to the base class's rising state. When the base class reports a set power
 * percent, the listener unregisters itself, fires a swing event with that power and 0.0, and
 * destroys the meter. THIS points to the latest instance.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.lggui.LgGuiProgressBarFsm;

public class WtgcGuiPuttMeter extends WtgcGuiSwingMeter
{

  public static WtgcGuiPuttMeter THIS;
  
  private static String dialogName = "WtgcPuttMeter";

  
  public WtgcGuiPuttMeter()
  {
	super( dialogName, "res/common/textures/p_powerbar.wpg" );
	
		THIS = this;
    swingPowerBar = new LgGuiProgressBarFsm( 
      "PuttPowerBar", this, 23, 52, 21, 246, -1, -1, -1,
      233, 161, 21,
      false, true, true );
      
    // The bar starts full before the rising state takes over.
    swingPowerBar.setPercent( 100.0f );
    addChildControl( swingPowerBar );
    swingPowerBar.startTimerUpdate( 1 );

    bRecordPower = true;

    swingPowerBar.setNextState( new WtgcGuiSwingMeter.SwingBarRisingState() );

    listener = new puttMeterEventListener();
    
    WtgcGuiSwingMeter.addSwingMeterEventListener( listener );
  }

  private class puttMeterEventListener
    extends WtgcGuiSwingMeterEventListener 
  {
    public void didSetPowerPercent()
    {
      // Unregistering first stops later swing-meter events from reaching a destroyed meter.
      WtgcGuiSwingMeter.removeSwingMeterEventListener( listener );

      WtgcGuiPuttMeter.this.fireDoSwingEvent( powerPercent, 0.0f );
      WtgcGuiPuttMeter.this.destroy();
    }
  }
  
  puttMeterEventListener listener;

}
