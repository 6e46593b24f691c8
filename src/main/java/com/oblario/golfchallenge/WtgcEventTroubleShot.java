/*
 * Trouble-shot event: it loads its goal and best tables, uses the "Trouble" resource prefix, and
 * prepares its first cup. The first cup of green 1 in this event gets the watch-target camera.
 */
package com.oblario.golfchallenge;

public class WtgcEventTroubleShot extends WtgcEventGeneric {
    
    public static String name = "WtgcEventTroubleShot";
    
	public static WtgcEventTroubleShot THIS;

	/**
	 * The goal is three strokes for every cup. Best is 1 except on hole 3's last two cups.
	 */
	private final int[] eventGoals = {3, 3, 3, 3, 3, 3, 3, 3, 3};
	private final int[] eventBest =  {1, 1, 1, 1, 1, 1, 1, 2, 2};

	public WtgcEventTroubleShot() {
		super(name);
        
        // Set before setupHole so resource names resolve to "startTrouble1" and "cupTrouble1".
        eventName = "Trouble";
		THIS = this;

		// Fills all nine inherited slots, three cups for each of the three holes.
		for (int i = 0 ; i < CUPS_PER_EVENT * WtgcLevel.HOLE_COUNT ; i++) {
			goals[i] = eventGoals[i];
			bestScores[i] = eventBest[i];
		}

		setupHole();
		startTimerUpdate(1);
	}

	public int getEventIndex() {
		return EVENT_INDEX_TROUBLE_SHOT;
	}

	/**
	 * Returns the tournament mode while a tournament is running, and the trouble-shot mode
	 * otherwise.
	 */
	public int getGameMode() {
		int result = WtgcMain.GAME_MODE_INVALID;
		if (WtgcMain.THIS.bIsTournamentMode()) {
			result = WtgcMain.TOURNAMENT_MODE;
		} else {
			result = WtgcMain.TROUBLE_SHOT_MODE;
		}
		return result;
	}

	public void setupHole() {
        super.setupHole();
	}
}
