/*
 * Base state machine for one challenge event (putting, bunker or trouble shot) that plays
 * CUPS_PER_EVENT cups in turn on the current green. setupHole fetches the start and cup objects
 * for the current cupIndex, snaps them to the ground, moves the flag, publishes them through
 * WtgcLevel's statics and shows that cup's goal and best on the dialog bar. The AiUpdate state
 * runs while bUpdateAI stays true. startNextHole advances cupIndex and clears bUpdateAI after the
 * last cup. On exit the state notifies every registered WtgcGameModeEventListener. The subclass
 * constructor must set eventName and fill goals and bestScores before calling setupHole.
 */
package com.oblario.golfchallenge;

import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lgfsm.LgLevel;
import com.pelvano.lgengine.lgobject.LgObject;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiDialogBar;

import java.util.Vector;

public abstract class WtgcEventGeneric extends LgFsm {


	/**
	 * Sizes the per-cup position arrays at construction and is the stride of the goal and best
	 * tables.
	 */
	public static int CUPS_PER_EVENT = 3;
	/**
	 * Holds the most recently constructed event.
	 */
	public static WtgcEventGeneric THIS;
	public static final int EVENT_COUNT = 3;
	/**
	 * Static, so it is shared by every subclass; each constructor overwrites it, and it forms the
	 * resource names that setupHole fetches.
	 */
	public static String eventName = "Generic";

	public static final int EVENT_INDEX_INVALID = -1;
	public static final int EVENT_INDEX_PUTTING = 1;
	public static final int EVENT_INDEX_GREENSIDE_BUNKER = 2;
	public static final int EVENT_INDEX_TROUBLE_SHOT = 3;

	/**
	 * Indexed by cupIndex and filled lazily by setupHole, one slot per cup played.
	 */
	private Lg3dObject[] startPositions;
	private Lg3dObject[] cupPositions;
	private Lg3dObject cup;
	private int cupIndex;

	/**
	 * Listeners are told through doNextEvent when this event's state exits.
	 */
	private Vector gameModeEventListenerList = new Vector();
    
    
    // Three cups on each of the three greens
    protected int[] bestScores = new int[9];
    /**
     * Target stroke counts, laid out like bestScores at (hole - 1) * CUPS_PER_EVENT + cupIndex and
     * filled by subclass constructors.
     */
    protected int[] goals = new int[9];
    
	/**
	 * Calls listeners in the order they were added.
	 */
	void fireDoNextEvent() {
		for (int i = 0; i < gameModeEventListenerList.size(); i++) {
			WtgcGameModeEventListener listener = (WtgcGameModeEventListener) gameModeEventListenerList.elementAt(i);
			listener.doNextEvent();
		}
	}

    /**
     * Starts at cup 0 and enters AiUpdate, but does not call setupHole, because eventName and the
     * score tables are only ready once the subclass constructor has run.
     */
    public WtgcEventGeneric(String fsmName) {
		super(fsmName);
		THIS = this;
		startPositions = new Lg3dObject[CUPS_PER_EVENT];
        cupPositions = new Lg3dObject[CUPS_PER_EVENT];
		cupIndex = 0;
		setNextState(new AiUpdate());
		startTimerUpdate(1);
	}

	public int getEventIndex() {
		return EVENT_INDEX_INVALID;
	}

	public void removeGameModeEventListener(WtgcGameModeEventListener listener) {
		gameModeEventListenerList.removeElement(listener);
	}

	/**
	 * Takes a 1-based hole index. For example, hole 2 at cupIndex 1 reads slot (2 - 1) * 3 + 1 =
	 * 4.
	 */
	public int getBest(int holeIndex) {
		holeIndex--;
        return bestScores[holeIndex * CUPS_PER_EVENT + cupIndex];		
	}

	public int getGameMode() {
		return WtgcMain.GAME_MODE_INVALID;
	}

	public void setupHole()
    {
        // Resource names are prefix + eventName + 1-based cup number, for example "start" +
        // "Putting" + 1 gives "startPutting1".
        startPositions[cupIndex] = (Lg3dObject) LgObject.getResources().fetch("start" + eventName + (cupIndex + 1), "Lg3dObject");
		LgObject.assert_(startPositions[cupIndex] != null, "WtgcEventTroubleShot:WtgcEventTroubleShot: bad startPosition" + (cupIndex + 1) + '.');

        cupPositions[cupIndex] = (Lg3dObject) LgObject.getResources().fetch("cup" + eventName + (cupIndex + 1), "Lg3dObject");
		LgObject.assert_(cupPositions[cupIndex] != null, "WtgcEventTroubleShot:WtgcEventTroubleShot: bad cup" + (cupIndex + 1) + '.');

        // Both markers are dropped onto the level ground, so authored heights do not matter.
        startPositions[cupIndex].snapToSurface(LgLevel.environmentInfo.getGround());
        cupPositions[cupIndex].snapToSurface(LgLevel.environmentInfo.getGround());

        // WtgcFlag.setPosition raises the Y of the point it receives by 0.05 before placing the
        // cup model.
        WtgcFlag.THIS.setPosition(cupPositions[cupIndex].getPosition());

        // Publishes the current markers so other code can read them through WtgcLevel's static
        // getters.
        WtgcLevel.setStartPosition(startPositions[cupIndex]);
        WtgcLevel.setCupPosition(cupPositions[cupIndex]);
		// Goal and best are looked up with the main game's 1-based hole index and the current
		// cupIndex.
		WtgcGuiDialogBar.setGoal(getGoal(WtgcMain.THIS.getHoleIndex()));
		WtgcGuiDialogBar.setBest(getBest(WtgcMain.THIS.getHoleIndex()));
	}

	public void addGameModeEventListener(WtgcGameModeEventListener listener) {
		gameModeEventListenerList.addElement(listener);
	}

	public int getGoal(int holeIndex) {
		holeIndex--;
        return goals[holeIndex * CUPS_PER_EVENT + cupIndex];		
	}

	public int getCupIndex() {
		return cupIndex;
	}

	/**
	 * The single running state for the event, covering every cup from entry to the end of the
	 * event.
	 */
	private class AiUpdate extends LgFsm.LgFsmState {

        AiUpdate() {
        }

        public void enterState() {
            // The watch-target camera is used only for the first Trouble Shot cup of hole 1;
            // every other case uses the over-the-shoulder camera.
            if (WtgcMain.THIS.isGreenEventCup(WtgcHole1.GREEN_INDEX, EVENT_INDEX_TROUBLE_SHOT, 0)) {
                WtgcMain.THIS.setCameraMode(WtgcMain.CAMERA_MODE_WATCH_TARGET);
            } else {
                WtgcMain.THIS.setCameraMode(WtgcMain.CAMERA_MODE_OVER_THE_SHOULDER);
            }

            // Runs after the camera mode is chosen, so the new cup starts with the intended view.
            WtgcPlayer.THIS.startNewCup();
        }

        public void exitState() {
            // Clears the pending state first, so listeners that react in doNextEvent start from a
            // machine with no queued state.
            WtgcEventGeneric.this.setNextState(null);
            fireDoNextEvent();
        }

        /**
         * Returns bUpdateAI, which startNextHole sets to false after the final cup.
         */
        public boolean inState(float dt) {
            return bUpdateAI;
        }
    }
	  /**
	   * Advances to the next cup. For example, when cupIndex goes from 2 to 3, 3 is not less than
	   * 3, so no setup happens and bUpdateAI becomes false.
	   */
	  public void startNextHole() {
		  cupIndex++;
		  if (cupIndex < CUPS_PER_EVENT) {
			  setupHole();
		  } else {
			  bUpdateAI = false;
		  }
	  }
    
  	  public void doNextEventShot() {
		  startNextHole();
	  }
    
	/**
	 * Read by AiUpdate.inState. It starts true and is cleared only by startNextHole.
	 */
	boolean bUpdateAI = true;
}
