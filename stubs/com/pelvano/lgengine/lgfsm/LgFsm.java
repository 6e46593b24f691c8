// Stand-in for the engine's finite state machine. The engine's clock (LgEngine.update) gives each
// machine that started its timer one update per tick; a state's inState returning false ends it.
package com.pelvano.lgengine.lgfsm;

import com.pelvano.lgengine.lgobject.LgObject;

public class LgFsm
{
	private String name;
	private boolean bIsCreated;
	private boolean bTimerUpdate;
	protected LgFsmState currentState;
	private LgFsmState nextState;

	public abstract class LgFsmState
	{
		public void enterState() {}

		public void exitState() {}

		public boolean inState( float elapsedTimeMs )
		{
			return true;
		}
	}

	public LgFsm( String name )
	{
		this.name = name;
		bIsCreated = true;
		LgObject.getEngine().addFsm( this );
	}

	protected String getName()
	{
		return name;
	}

	public boolean isCreated()
	{
		return bIsCreated;
	}

	public void destroy()
	{
		bIsCreated = false;
		bTimerUpdate = false;
		LgObject.getEngine().removeFsm( this );
	}

	public void setNextState( LgFsmState state )
	{
		nextState = state;
	}

	/**
	 * The current state exits at once and the given one, which may be null, is entered. A state
	 * is still current while its exitState runs.
	 */
	protected void setCurrentState( LgFsmState state )
	{
		if ( currentState != null )
		{
			currentState.exitState();
		}
		currentState = state;
		if ( currentState != null )
		{
			currentState.enterState();
		}
	}

	protected boolean isCurrentState( Class stateClass )
	{
		return ( currentState != null ) && stateClass.isInstance( currentState );
	}

	public void startTimerUpdate( int interval )
	{
		bTimerUpdate = true;
	}

	protected void stopTimerUpdate( LgFsm fsm )
	{
		fsm.bTimerUpdate = false;
	}

	public boolean isTimerUpdated()
	{
		return bTimerUpdate && bIsCreated;
	}

	/**
	 * One tick of the clock: a current state that leaves exits and the queued state is entered.
	 */
	public void update( float elapsedTimeMs )
	{
		if ( currentState != null )
		{
			if ( currentState.inState( elapsedTimeMs ) )
			{
				return;
			}
			currentState.exitState();
			currentState = null;
		}
		if ( ( nextState != null ) && bIsCreated )
		{
			currentState = nextState;
			nextState = null;
			currentState.enterState();
		}
	}

	public void doLevelPurged() {}
}
