/*
 * Greenside-bunker event: it supplies per-cup goal and best tables, sets the "Bunker" resource
 * prefix, sets up its first cup, and reports its event index and game mode.
 */
package com.oblario.golfchallenge;

public class WtgcEventGreensideBunker extends WtgcEventGeneric {
    public static String name = "WtgcEventGreensideBunker";

	public static WtgcEventGreensideBunker THIS;

	/**
	 * Hole-major tables with three entries per hole. Entry 3, for example, is hole 2, cup 1.
	 */
	private final int[] eventGoals = {3, 2, 3, 2, 3, 3, 3, 3, 3};
	private final int[] eventBest =  {1, 1, 1, 1, 1, 1, 1, 2, 2};

	public WtgcEventGreensideBunker() {
        super(name);
		// Set before setupHole so the fetched names become "startBunker1" and "cupBunker1".
		eventName = "Bunker";
		THIS = this;

		// Copies HOLE_COUNT * CUPS_PER_EVENT = 9 entries into the inherited tables.
		for (int i = 0 ; i < CUPS_PER_EVENT * WtgcLevel.HOLE_COUNT ; i++) {
			goals[i] = eventGoals[i];
			bestScores[i] = eventBest[i];
		}

		setupHole();
		startTimerUpdate(1);
	}
	public int getEventIndex() {
		return EVENT_INDEX_GREENSIDE_BUNKER;
	}

	/**
	 * In tournament mode the tournament mode is reported instead of the event's own mode.
	 */
	public int getGameMode() {
		int result = WtgcMain.GAME_MODE_INVALID;
		if (WtgcMain.THIS.bIsTournamentMode()) {
			result = WtgcMain.TOURNAMENT_MODE;
		} else {
			result = WtgcMain.GREENSIDE_BUNKER_MODE;
		}
		return result;
	}

	public void setupHole() {
        super.setupHole();
	}
}
