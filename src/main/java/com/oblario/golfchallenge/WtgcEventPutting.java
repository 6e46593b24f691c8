/*
 * Putting event: it fills the inherited goal and best tables from its own nine-entry lists, uses
 * "Putting" as the resource prefix, and prepares cup 1 at construction.
 */
package com.oblario.golfchallenge;

public class WtgcEventPutting extends WtgcEventGeneric {
    public static String name = "WtgcEventPutting";

	public static WtgcEventPutting THIS;
	/**
	 * One entry per hole and cup, hole-major: index (hole - 1) * 3 + cup.
	 */
	private final int [] eventGoals = {3, 2, 3, 2, 3, 3, 3, 3, 2};
	private final int [] eventBest =  {1, 1, 1, 1, 1, 1, 1, 2, 1};

	public WtgcEventPutting() {
		super(WtgcEventPutting.name);
		// Must come before setupHole, which builds names such as "cupPutting1" from it.
		eventName = "Putting";
		THIS = this;

		// The loop runs 3 * 3 = 9 times, matching the table lengths.
		for (int i = 0 ; i < CUPS_PER_EVENT * WtgcLevel.HOLE_COUNT ; i++) {
			goals[i] = eventGoals[i];
			bestScores[i] = eventBest[i];
		}

		setupHole();
		startTimerUpdate(1);
	}

	public int getEventIndex() {
		return EVENT_INDEX_PUTTING;
	}

	/**
	 * Tournament mode takes precedence over the standalone putting mode.
	 */
	public int getGameMode() {
		int result = WtgcMain.GAME_MODE_INVALID;
		if (WtgcMain.THIS.bIsTournamentMode()) {
			result = WtgcMain.TOURNAMENT_MODE;
		} else {
			result = WtgcMain.PUTTING_MODE;
		}
		return result;
	}


	public void setupHole() {
		super.setupHole();
	}
}
