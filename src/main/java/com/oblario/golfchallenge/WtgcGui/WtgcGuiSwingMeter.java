package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lggui.LgGuiDialog;
import com.pelvano.lgengine.lggui.LgGuiProgressBarFsm;

import java.util.Vector;

/**
 * Modal meter at the left of the screen. The bar in swingPowerBar rises and falls until the
 * player stops it with a left click, Enter or space; the stop records the power when bRecordPower
 * is set and the effect otherwise, and tells the listeners.
 */
public class WtgcGuiSwingMeter extends LgGuiDialog
{
	/**
	 * Percent of the bar travelled each second.
	 */
	static final float SWING_BAR_RATE = 60.0f;

	/**
	 * Static, so the player can add its listener after making the meter.
	 */
	private static Vector swingMeterEventListenerList = new Vector();

	public LgGuiProgressBarFsm swingPowerBar;
	public boolean bRecordPower;
	public float powerPercent;
	public float effectPercent;

	/**
	 * Set by input and read by the bar's state on its next update. exitState clears it so the next
	 * run of the bar starts moving.
	 */
	private boolean bStopBar = false;

	public WtgcGuiSwingMeter( String name, String backTextureName )
	{
		super( name, 10, -1, -1, -1, backTextureName, true );
	}

	/**
	 * Adding the same listener twice makes it get every event twice; Vector.removeElement drops
	 * only the first copy.
	 */
	public static void addSwingMeterEventListener( WtgcGuiSwingMeterEventListener listener )
	{
		swingMeterEventListenerList.addElement( listener );
	}

	public static void removeSwingMeterEventListener( WtgcGuiSwingMeterEventListener listener )
	{
		swingMeterEventListenerList.removeElement( listener );
	}

	/**
	 * Listeners are called from a copy of the list, since they remove themselves as they go.
	 */
	protected void fireDoSwingEvent( float power, float effect )
	{
		Vector listeners = ( Vector )swingMeterEventListenerList.clone();
		for ( int i = 0; i < listeners.size(); i++ )
		{
			( ( WtgcGuiSwingMeterEventListener )listeners.elementAt( i ) ).doSwing( power, effect );
		}
	}

	public boolean mouseEvent( LgInputEvent mouseEvent )
	{
		// Type 5 is the left button coming up.
		if ( mouseEvent.getType() == 5 )
		{
			bStopBar = true;
			return EVENT_HANDLED;
		}
		return super.mouseEvent( mouseEvent );
	}

	public boolean keyUp( LgInputEvent keyEvent )
	{
		// Key code 13 is Enter. Space is matched by its character, not its code.
		if ( ( keyEvent.getKeyCode() == 13 ) || keyEvent.getKey().equals( " " ) )
		{
			bStopBar = true;
			return EVENT_HANDLED;
		}
		return super.keyUp( keyEvent );
	}

	/**
	 * Runs on swingPowerBar. The bar turns at 0 and 100 percent; a bar that starts full falls
	 * first.
	 */
	public class SwingBarRisingState extends LgFsm.LgFsmState
	{
		private float direction;

		public void enterState()
		{
			// Only a bar at or above 100 starts out falling. A bar at 0 or midway rises.
			direction = ( swingPowerBar.getPercent() >= 100.0f ) ? -1.0f : 1.0f;
		}

		public boolean inState( float elapsedTimeMs )
		{
			if ( bStopBar )
			{
				// The bar stops here, and the percent it shows now is what exitState records.
				return false;
			}

			// At 60 percent a second, a 33 ms update moves the bar 1.98 percent, so one sweep from
			// 0 to 100 takes about 51 updates.
			float percent = swingPowerBar.getPercent() + direction * SWING_BAR_RATE * elapsedTimeMs / 1000.0f;
			// Overshoot is clamped, not reflected: 99 plus 1.98 gives 100, and the bar turns on
			// the next update.
			if ( percent >= 100.0f )
			{
				percent = 100.0f;
				direction = -1.0f;
			}
			else if ( percent <= 0.0f )
			{
				percent = 0.0f;
				direction = 1.0f;
			}
			swingPowerBar.setPercent( percent );
			draw();

			return true;
		}

		/**
		 * The listeners learn which percent was set from bRecordPower as it was at the stop; the
		 * chip meter's own listener clears it for the effect bar.
		 */
		public void exitState()
		{
			boolean bPower = bRecordPower;
			// Cleared before the listeners run, so a listener that restarts the bar does not see
			// it stopped at once.
			bStopBar = false;
			if ( bPower )
			{
				powerPercent = swingPowerBar.getPercent();
			}
			else
			{
				effectPercent = swingPowerBar.getPercent();
			}

			Vector listeners = ( Vector )swingMeterEventListenerList.clone();
			for ( int i = 0; i < listeners.size(); i++ )
			{
				WtgcGuiSwingMeterEventListener listener = ( WtgcGuiSwingMeterEventListener )listeners.elementAt( i );
				if ( bPower )
				{
					listener.didSetPowerPercent();
				}
				else
				{
					listener.didSetEffectPercent();
				}
			}
		}
	}
}
