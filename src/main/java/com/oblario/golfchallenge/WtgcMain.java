/*
 * Runs the game's top-level flow as a finite-state machine. It starts with hardware compatibility
 * checks and their warnings, then the splash screen and main menu, then event states (putting,
 * greenside bunker, trouble shot) that each hand over to a score card. The score card picks the
 * next event and, when a hole is done, loads the next hole or ends the round with the high-score
 * dialog or the menu. The states share the current hole, the event monitor, the 3x3 score table,
 * the tournament flag and the camera mode kept on this instance. Number keys switch the camera
 * while an event is running.
 */
package com.oblario.golfchallenge;

import com.pelvano.lgengine.LgColor;
import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.LgInputEventListener;
import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.lg3dobject.LgCamera;
import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lgfsm.LgLevel;
import com.pelvano.lgengine.lggui.LgGuiDialogEventListener;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.wtshared.WtFileProgress;
import com.pelvano.wtshared.WtGuiDialogBanner;
import com.pelvano.wtshared.WtGuiSplashScreen;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiDialogBar;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiDialogEnterName;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuHighScore;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuMain;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuOptions;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuScoreCard;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuScoreCardEventListener;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMessageBox;

public class WtgcMain extends LgFsm
{
	public static String name = "WtgcMain";
	/**
	 * Set first thing in the constructor, so WtgcMain.THIS refers to the live machine;
	 * CompatibilityCheckEventListener reaches the machine through it.
	 */
	public static WtgcMain THIS ;
	
	public static final float   CAMERA_Y_OFFSET_THRESHOLD   = 30.0f;
	public static final int     GAME_MODE_INVALID			= -1;
	public static final int		TOURNAMENT_MODE				= 0;   
	public static final int 	TROUBLE_SHOT_MODE			= 1;
	public static final int		GREENSIDE_BUNKER_MODE		= 2;
	public static final int		PUTTING_MODE				= 3;
	
	/**
	 * These two counts size the score table as score[hole][event], giving 3 x 3 = 9 cells.
	 */
	public static final int 	EVENTS_PER_HOLE				= 3;
	public static final int 	HOLES_PER_EVENT				= 3;
	
	public static final int   CAMERA_MODE_OVER_THE_SHOULDER = 0;
	public static final int   CAMERA_MODE_TOP_VIEW          = 1;
	public static final int   CAMERA_MODE_WATCH_PLAYER      = 2;
    public static final int   CAMERA_MODE_WATCH_TARGET      = 3;
    public static final int   CAMERA_MODE_FROM_THE_PIN	    = 4;
    public static final int   CAMERA_MODE_WATCH_REACTION    = 5;
    public static final int   CAMERA_MODE_EXTRA_VIEW_1      = 6;
    public static final int   CAMERA_MODE_EXTRA_VIEW_2      = 7;
    public static final int   CAMERA_MODE_EXTRA_VIEW_3      = 8;
    public static final int   CAMERA_MODE_EXTRA_VIEW_4      = 9;
	
	public static final String PREFS_NAME                   = "WtgcPrefs";

	public static final LgColor GUI_HIGHLIGHT_COLOR         = new LgColor(254, 170, 37);
	
	private static String       COMMON_FILE                 = "res/common/common.lwd";
	static String              SPLASH_SCREEN_TEXTURE       = "res/common/textures/splash.wjp";
	/**
	 * Line count handed to the progress indicator that stays up while common data and the first
	 * hole load in the constructor.
	 */
	private static int        TOTAL_LINES                 = 1000;

	/**
	 * Null before the first initGame and after startNextHole has passed the last hole; every other
	 * method that reads it expects a hole to be loaded.
	 */
	private WtgcLevel     currentHole;
	private WtgcGuiDialogBar dialogBar;
	private WtGuiDialogBanner dialogBanner;
	WtgcEventGeneric   eventMonitor;
    /**
     * Indexed with 1-based hole and event numbers minus one; initGame zeroes every cell, so a new
     * game never sees old scores.
     */
    private int[][] score;
    int          cameraMode;
    boolean      bTournamentMode;
    boolean      bIsPlaying;
	/**
	 * Written by the score card listener before startNextHole runs, because startNextHole passes
	 * it to setNextState; after the last hole it becomes null or the main menu.
	 */
	LgFsmState        nextEvent;
	int			highScoreMode;
	/**
	 * Each flag is set when its warning state exits, so compatibilityCheckState shows each warning
	 * at most once.
	 */
	boolean 	bCheckedSoftware = false;
	boolean 	bCheckedAdpcm = false;
	boolean 	bCheckedTruecolor = false;
	/**
	 * True while a warning message box is up; the box's destroy listener clears it through
	 * exitWarningState, which ends the warning state.
	 */
	boolean 	bInWarningState = false;
	
	public void alignCameraToHole(boolean bFromPlayerView)
	{
		alignCameraToHole(bFromPlayerView, false);
	}

	/**
	 * Places the camera from the player toward the cup, or from the flag back toward the player.
	 * It works from the unit vector toward the cup, a sideways offset, and a back-off distance
	 * clamped to 10..30, or 1.5 times that for far shots. It then sets a height that drops as
	 * distance grows but never goes below 15.
	 */
	public void alignCameraToHole(boolean bFromPlayerView, boolean bFarShot)
	{
		LgPoint3d vectorToHole = WtgcLevel.getCupPosition().subtract(WtgcPlayer.THIS.getPosition());
		vectorToHole.unitize();
		// Crossing a direction with straight up gives (-z, 0, x), a horizontal vector at a right
		// angle to the line to the hole, so the camera sits slightly to one side.
		LgPoint3d cameraOffset = vectorToHole.unitize().cross(new LgPoint3d(0, 1.0f, 0));

		float xzDistance = (float) vectorToHole.length();
		// Worked example: a raw distance of 40 becomes 30, and with bFarShot it becomes 45; a
		// distance of 4 becomes 10.
		if(xzDistance > 30)
			xzDistance = 30;
		else if(xzDistance < 10)
			xzDistance = 10;
		
		if(bFarShot)
			xzDistance *= 1.5f;
		
		cameraOffset = cameraOffset.add(vectorToHole.unitize().multiply(-1.0f*xzDistance));
		// On flat ground the offset's y starts at 0, so a distance of 10 gives a height of 25,
		// while 30 gives 5, which the floor below lifts to 15.
		float yOffset = cameraOffset.getY() + 35.0f - xzDistance; 
		if(yOffset < 15) {
			yOffset = 15f;
		}
		
		cameraOffset.setY(yOffset);

		if(bFromPlayerView)
		{
			LgPoint3d position = WtgcPlayer.THIS.getPosition().add(cameraOffset);
			LgObject.getScene().setCameraPosition(position);
			LgObject.getScene().setCameraLookAt(WtgcLevel.getCurrentCupObject());
		}
		else
		{
			// Negating the whole offset puts the camera on the far side of the flag, and flipping
			// y back keeps it above ground; it is then raised a further 10 and aimed at the player
			// model.
			cameraOffset = cameraOffset.multiply(-1f);
			cameraOffset.setY(cameraOffset.getY()*-1f);
			
			LgPoint3d position = WtgcFlag.THIS.getPosition().add(cameraOffset);
			position = position.add(new LgPoint3d(0,10.0f,0));
			LgObject.getScene().setCameraPosition(position);
			LgObject.getScene().setCameraLookAt(WtgcPlayer.THIS.player3dObject);
		}
	}
	
	/**
	 * Each start method resets to hole 1 with cleared scores, then jumps straight into its event
	 * state with setCurrentState rather than queueing it.
	 */
	public void startGreensideBunker()
	{
		initGame(false);
		setCurrentState(new GreensideBunker());
	}
	
	/**
	 * Called on entry to every event state; destroyUI undoes it when the score card exits and
	 * inside initGame. The bar always receives TOURNAMENT_MODE, whichever mode is played.
	 */
	void createUI()
	{
		dialogBar = new WtgcGuiDialogBar(TOURNAMENT_MODE);
		dialogBanner = new WtGuiDialogBanner();
	}
	
	/**
	 * The construction order matters. Common data loads before the first hole is built, the saved
	 * preferences are read before the first hole applies them, and the score array must exist
	 * before initGame clears it. The timer starts only once the first state is queued.
	 */
	public WtgcMain()
	{
		super(name);
		
		THIS = this;		
		
		// put the camera at an extreme distance.
		LgObject.getScene().setCameraPosition(new LgPoint3d(0, -10000.0f, 0));

		LgObject.getEngine().getGuiManager().setKeyboardFocusRGB(GUI_HIGHLIGHT_COLOR.getR(), GUI_HIGHLIGHT_COLOR.getG(), GUI_HIGHLIGHT_COLOR.getB());
		// One progress indicator covers both the common data and the first hole; that is why
		// initGame is told below that this is the first init, so it does not open a second one.
		WtFileProgress fileProgress = new WtFileProgress(TOTAL_LINES);
		
		LgLevel.loadCommon(COMMON_FILE);

		// The player and the ball live for the whole game; each hole reuses them.
		new WtgcPlayer();
		new WtgcBall();

		score = new int[HOLES_PER_EVENT][EVENTS_PER_HOLE];
		
		WtgcGuiMenuOptions.initPrefs();
		
		initGame(true, true);		
		
		fileProgress.destroy();
		
		// On first run, or whenever the stored table reports itself uninitialized, the high scores
		// are reset before any menu can show them.
		if (!WtgcGuiMenuHighScore.areScoresInitialized())
			WtgcGuiMenuHighScore.clearHighScores();
		
		// The machine starts in the compatibility check, which routes through any warnings before
		// the intro.
		setNextState(new compatibilityCheckState());

		startTimerUpdate(1);
	}
	
	public void exitWarningState()
	{
		bInWarningState = false;
	}
	
	/**
	 * Hole and event indexes are 1-based: 1..HOLES_PER_EVENT and 1..EVENTS_PER_HOLE. They map to
	 * score[hole-1][event-1].
	 */
	public int getScore(int holeIndex, int eventIndex)
	{
		LgObject.assert_(holeIndex > 0 && holeIndex <= HOLES_PER_EVENT, "WtgcMain:getScore:holeIndex out of range.");
		LgObject.assert_(eventIndex > 0 && eventIndex <= EVENTS_PER_HOLE, "WtgcMain:getScore: eventIndex out of range.");		
		
		return score[holeIndex-1][eventIndex-1];
	}
	
	/**
	 * In tournament mode all three events of all three holes are summed, which is all nine cells.
	 * Otherwise only the current event's column is summed; for example, putting scores of 2, 3 and
	 * 4 on holes 1 to 3 give 9.
	 */
	public int getFinalScore()
	{
		int score = 0;
		
		if(bTournamentMode){
			for(int i = 0; i < HOLES_PER_EVENT; i++) {
				score += getScore(i+1, WtgcEventGeneric.EVENT_INDEX_PUTTING);
				score += getScore(i+1, WtgcEventGeneric.EVENT_INDEX_TROUBLE_SHOT);
				score += getScore(i+1, WtgcEventGeneric.EVENT_INDEX_GREENSIDE_BUNKER);
			}
			
			return score;
		}
			
		for(int i = 0; i < HOLES_PER_EVENT; i++)
		{
			score += getScore(i+1, getEventIndex());	
		}
		
		return score;
	}
	
	/**
	 * Stores into the cell for the hole being played and the event whose monitor is current, so an
	 * event state must have created eventMonitor first.
	 */
	public void setScore(int value)
	{
		int eventIndex = eventMonitor.getEventIndex();
		int holeIndex = currentHole.getHoleIndex();
		
		LgObject.assert_(holeIndex > 0 && holeIndex <= HOLES_PER_EVENT, "WtgcMain:getScore:holeIndex out of range.");
		LgObject.assert_(eventIndex > 0 && eventIndex <= EVENTS_PER_HOLE, "WtgcMain:getScore: eventIndex out of range.");
		
		score[holeIndex-1][eventIndex-1] = value;
	}
	
	/**
	 * Applies the new mode at once, unlike the key handler, which sets the field directly.
	 */
	public void setCameraMode(int mode)
	{
		cameraMode = mode;
		
		setCamera();
	}
	
	public void destroy()
	{
		super.destroy();
		
	}
	
	public int getEventIndex()
	{
		return eventMonitor.getEventIndex();
	}
	
	public boolean bIsTournamentMode() { return bTournamentMode; }

	public void showHoleStrokes(int score)
	{
		WtgcGuiDialogBar.setScore(score);
	}

	private void initGame(boolean bIsTournament)
	{
		initGame(bIsTournament, false);
	}

	/**
	 * Hole 1 is kept loaded across restarts: when it is current, only the player, ball and UI are
	 * cleaned up, and any other hole is destroyed so that hole 1 is rebuilt below. Scores are
	 * cleared last, after the hole is active.
	 */
	private void initGame(boolean bIsTournament, boolean bIsFirstInit)
	{
		LgObject.getScene().setCameraFade(30, false);

		// A null hole also takes this branch, so on the first init the player and ball that the
		// constructor just made get cleaned up without purging level data.
		if (currentHole == null || currentHole.getClass() == WtgcHole1.class)
		{
			WtgcPlayer.cleanupNoLevelPurge();
			WtgcBall.cleanupNoLevelPurge();
			destroyUI();
		}
		else
		{
			currentHole.destroy();
			currentHole = null;
		}
		
        cameraMode = CAMERA_MODE_OVER_THE_SHOULDER;
		bTournamentMode = bIsTournament;
		
		WtgcPlayer.initPlayer();
		
		if (currentHole == null || currentHole.getClass() != WtgcHole1.class )
		{
			WtFileProgress fileProgress = null;
			// On the first init the constructor's own progress indicator is already showing, so
			// none is created here and none is destroyed.
			if (!bIsFirstInit)
				fileProgress = new WtFileProgress(WtgcHole1.FILE_LINES);
			currentHole = new WtgcHole1();
			if (!bIsFirstInit)
				fileProgress.destroy();
		}
		
		currentHole.activate();
		
		for(int i = 0; i < HOLES_PER_EVENT; i++) {
			for(int j = 0; j < EVENTS_PER_HOLE; j++) {
				score[i][j] = 0;
			}
		}
	}

	/**
	 * A tournament always opens with putting; the score card then cycles putting, greenside
	 * bunker, trouble shot, and after trouble shot moves to the next hole.
	 */
	public void startTournament()
	{
		initGame(true);
		
		setCurrentState(new Putting());
	}
	
	/**
	 * Each part is null-checked and nulled after destroy, so a second call, or a call before
	 * createUI, does nothing.
	 */
	void destroyUI() {
		if( dialogBar != null ) {
			dialogBar.destroy();
			dialogBar = null;
		}
		
		if( dialogBanner != null ) {
			dialogBanner.destroy();
			dialogBanner = null;
		}
	}
	
	public int getGameMode()
	{
		return eventMonitor.getGameMode();
	}
	
	public void startTroubleShot()
	{
		initGame(false);
		setCurrentState(new TroubleShot());
	}
	
	/**
	 * True only when the hole index, event index and cup index all match the ones asked for; a
	 * single mismatch gives false.
	 */
	public boolean isGreenEventCup(int greenIndex, int eventIndex, int cupIndex)
	{
		boolean bIsGreenEventCup = true;
		
		if(currentHole.getHoleIndex() != greenIndex)
			bIsGreenEventCup = false;
		
		if(eventMonitor.getEventIndex() != eventIndex)
			bIsGreenEventCup = false;
		
		if(eventMonitor.getCupIndex() != cupIndex)
			bIsGreenEventCup = false;
		
		return bIsGreenEventCup;
	}
	
	public void enterMainMenuState()
	{
		setNextState(new MainMenuState());
	}
	
	public void startPutting()
	{
		initGame(false);
		setCurrentState(new Putting());
	}

    /**
     * Applies cameraMode. The over-the-shoulder and from-the-pin views detach the camera and
     * compute a world position with alignCameraToHole. The top, watch-player and watch-target
     * views clear the look-at target, attach the camera to the player model and then set a
     * position and forward vector.
     */
    public void setCamera()
    {
        switch (cameraMode)
        {
		case CAMERA_MODE_OVER_THE_SHOULDER:
            LgObject.getScene().detachCamera();
            
			// Hole 2, Trouble Shot, cup index 1 uses the far-shot camera distance.
			if( currentHole.getHoleIndex() == WtgcHole2.GREEN_INDEX && eventMonitor.getEventIndex() == WtgcEventGeneric.EVENT_INDEX_TROUBLE_SHOT && eventMonitor.getCupIndex() == 1)
			{
				alignCameraToHole(true, true);
			}
			else
			{
				alignCameraToHole(true);
			}
            
			break;

		// Set after attaching: 25 units up, facing straight down (0,-1,0) with (0,0,1) as the
		// second vector.
		case CAMERA_MODE_TOP_VIEW:                
            LgObject.getScene().setCameraLookAt(null);
            LgObject.getScene().attachCamera(WtgcPlayer.THIS.player3dObject);
			LgObject.getScene().setCameraPosition(new LgPoint3d(0.0f, 25.0f, 0.0f));
			LgObject.getScene().setCameraForwardVector(new LgPoint3d(0, -1, 0), new LgPoint3d(0, 0, 1));                
			break;

		case CAMERA_MODE_WATCH_PLAYER:  
            LgObject.getScene().setCameraLookAt(null);
			LgObject.getScene().attachCamera(WtgcPlayer.THIS.player3dObject);
			LgObject.getScene().setCameraPosition(new LgPoint3d(15.0f, 5.0f, 0.0f));
			LgObject.getScene().setCameraForwardVector(new LgPoint3d(-1, 0, 0));
			break;

		case CAMERA_MODE_WATCH_TARGET:                
            LgObject.getScene().setCameraLookAt(null);
			LgObject.getScene().attachCamera(WtgcPlayer.THIS.player3dObject);
			LgObject.getScene().setCameraPosition(new LgPoint3d(0.0f, 5.0f, -15.0f));
			LgObject.getScene().setCameraForwardVector(new LgPoint3d(0, 0, 1));
			break;

		case CAMERA_MODE_FROM_THE_PIN:
            LgObject.getScene().detachCamera();
            alignCameraToHole(false);
            break;

		case CAMERA_MODE_WATCH_REACTION:
                LgObject.getScene().setCameraLookAt(null);
                LgObject.getScene().detachCamera();
                
                 // The player's forward vector scaled by -20 points behind the player; crossing it
                 // with UP turns it sideways, so the camera stands to the player's side, 10 units
                 // higher, and faces back along the reversed vector toward the player.
                 LgPoint3d cameraPos = WtgcPlayer.THIS.getPosition().multiply(1.0f);
                 LgPoint3d vec = WtgcPlayer.THIS.player3dObject.getForwardVector().multiply(-20.0f);
                 vec = vec.cross(LgPoint3d.UP);
                 
                 cameraPos = cameraPos.add(vec);
                 cameraPos.setY(cameraPos.getY()+10.0f);
                 LgObject.getScene().setCameraPosition(cameraPos);
                 
                 vec = vec.multiply(-1);
                 vec = vec.unitize();
                 LgObject.getScene().setCameraForwardVector(vec);
                 break;
                 
		// Extra views come from cameras named in the level's environment data; when the level has
		// none, the view stays as it was even though cameraMode has changed.
		case CAMERA_MODE_EXTRA_VIEW_1:
                // find the camera in the level file.
                LgCamera camera0 = LgLevel.environmentInfo.getCameraByType("extraView1");
                if (camera0 != null)
                	LgObject.getScene().activateCamera(camera0);
                break;

		case CAMERA_MODE_EXTRA_VIEW_2:
                // find the camera in the level file.
                LgCamera camera1 = LgLevel.environmentInfo.getCameraByType("extraView2");             
                if (camera1 != null)
                	LgObject.getScene().activateCamera(camera1);
                break;

            case CAMERA_MODE_EXTRA_VIEW_3:
                // find the camera in the level file.
                LgCamera camera2 = LgLevel.environmentInfo.getCameraByType("extraView3");            
                if (camera2 != null)
                	LgObject.getScene().activateCamera(camera2);
                break;

            case CAMERA_MODE_EXTRA_VIEW_4:
                // find the camera in the level file.
                LgCamera camera3 = LgLevel.environmentInfo.getCameraByType("extraView4");             
                if (camera3 != null)
                	LgObject.getScene().activateCamera(camera3);
                break;

            // Reached only by a value outside the ten camera constants.
            default:
                LgObject.assert_(false, "WtgcMain:setCamera: unsupported or invalid camera mode.");
                break;
            }
        }  

    /**
     * Maps keys 1 to 9 to camera modes and is registered only while an event state is active. The
     * order is not the constant order: 2 gives watch target, 3 watch player and 4 top view, and no
     * key selects the reaction view.
     */
    private class CameraHandler extends LgInputEventListener
    {
		public boolean doKeyboardEvent(LgInputEvent event)
		{
			boolean bNotHandled = false;
			if (event.getType() == 6)
			{
				if (event.getKey().equals("1"))
				{
					cameraMode = CAMERA_MODE_OVER_THE_SHOULDER;
					setCamera();
				}
				else if (event.getKey().equals("2"))
				{
					cameraMode = CAMERA_MODE_WATCH_TARGET;
					setCamera();
				}
				else if (event.getKey().equals("3"))
				{
					cameraMode = CAMERA_MODE_WATCH_PLAYER;
					setCamera();
				}
				else if (event.getKey().equals("4"))
				{
					cameraMode = CAMERA_MODE_TOP_VIEW;
					setCamera();
				}
				else if (event.getKey().equals("5"))
				{
					cameraMode = CAMERA_MODE_FROM_THE_PIN;
					setCamera();
				}
				else if (event.getKey().equals("6"))
				{
					cameraMode = CAMERA_MODE_EXTRA_VIEW_1;
					setCamera();
				}
				else if (event.getKey().equals("7"))
				{
					cameraMode = CAMERA_MODE_EXTRA_VIEW_2;
					setCamera();
				}
				else if (event.getKey().equals("8"))
				{
					cameraMode = CAMERA_MODE_EXTRA_VIEW_3;
					setCamera();
				}
				else if (event.getKey().equals("9"))
				{
					cameraMode = CAMERA_MODE_EXTRA_VIEW_4;
					setCamera();
				}
				else
					bNotHandled = true;
			}
			else 
				bNotHandled = true;
			
			// Returns true when the event was not consumed: any type other than 6, or a key
			// outside 1 to 9.
			return bNotHandled;
		}
    }    
    
    public boolean bIsPlaying()
    {
    	return bIsPlaying;
	}

	public int getHoleIndex()
	{
		return currentHole.getHoleIndex();
	}
	
	/**
	 * Moves one hole forward: it fades, destroys the current hole and builds the next one behind a
	 * progress indicator. Past the last hole it ends the round instead. Either way it finishes by
	 * queueing nextEvent, so callers must set nextEvent beforehand.
	 */
	void startNextHole()
	{
		int holeIndex = currentHole.getHoleIndex();
		holeIndex += 1;

		WtFileProgress fileProgress;
		LgObject.getScene().setCameraFade(30, false);
		currentHole.destroy();

		// Any index that matches neither hole 2's nor hole 3's green index falls to default and
		// ends the round.
		switch(holeIndex){

		case WtgcHole2.GREEN_INDEX:
			fileProgress = new WtFileProgress(WtgcHole2.FILE_LINES);
			currentHole = new WtgcHole2();
			fileProgress.destroy();
			break;

		case WtgcHole3.GREEN_INDEX:        
			fileProgress = new WtFileProgress(WtgcHole3.FILE_LINES);
			currentHole = new WtgcHole3();
			fileProgress.destroy();
			break;

		default:
		{
			bIsPlaying = false;

			int latestScore = getFinalScore();
			nextEvent	= null;	
			currentHole = null;
			
			// With the SERVER_HIGHSCORE applet parameter set to true, the name dialog always opens
			// and the last argument is true; nextEvent stays null in that case.
			if( LgObject.getEngine().getAppletParameter("SERVER_HIGHSCORE").equalsIgnoreCase("true") )
			{
				new WtgcGuiDialogEnterName(latestScore, WtgcGuiMenuHighScore.getHighScoreMode(getGameMode()), true);
			}
			else
			{
				// Lower scores rank better here: the score is compared with entry 4 of this mode's
				// table. For example, if that entry is 20, a final score of 18 opens the name
				// dialog, and 20 or more returns to the main menu.
				int nScore = WtgcGuiMenuHighScore.getHighScore(WtgcGuiMenuHighScore.getHighScoreMode(getGameMode()), 4);
				if( latestScore < nScore )
				{
					new WtgcGuiDialogEnterName(latestScore, WtgcGuiMenuHighScore.getHighScoreMode(getGameMode()), false);
				}
				else 
				{
					nextEvent = new MainMenuState();
				}
			}
			
			break;
		}

		}

		if (currentHole != null)
			currentHole.activate();
		// Activation is skipped when the round has ended and no hole remains.
		setNextState(nextEvent);

	}
	 
	/**
	 * Shows the splash screen and stays while it reports itself created; on exit the machine is
	 * put back in tournament mode and the main menu is queued.
	 */
	private class IntroState extends LgFsmState
	{
		private WtGuiSplashScreen splashScreen;

		public void enterState()
		{
			WtGuiSplashScreen.setBackTextureName(SPLASH_SCREEN_TEXTURE);
			splashScreen = new WtGuiSplashScreen(75, 289, false, true);
			LgObject.getScene().setCameraFade(1, true);
		}
		
		public void exitState()
		{
			bTournamentMode = true;
			setNextState(new MainMenuState());
		}

		public boolean inState(float elapsedTimeMs)
		{
			return splashScreen.isCreated();
		}
	}     
	 
	/**
	 * Stays while the menu exists and queues no next state itself; the start methods switch state
	 * directly with setCurrentState.
	 */
	private class MainMenuState extends LgFsmState
	{
		WtgcGuiMenuMain mainMenu;
		
		public void enterState()
		{
			mainMenu = new WtgcGuiMenuMain();
		}
		
		public boolean inState(float elapsedTimeMs)
		{
			return mainMenu.isCreated();
		}
	}

	/**
	 * Shows the score card after each event and stays until the card's close event clears
	 * bInState; its exit destroys the dialog bar and banner that the event state created.
	 */
	private class ShowScoreCard extends LgFsmState
	{
		WtgcGuiMenuScoreCard scoreCard;
		ScoreCardEventListener    scoreCardListener;
        boolean bInState;
		
		public void enterState()
		{
			scoreCard = new WtgcGuiMenuScoreCard();
			scoreCardListener = new ScoreCardEventListener();
			scoreCard.addEventListener(scoreCardListener);
		}

		public void exitState()
		{
			destroyUI();
		}
		
		public boolean inState(float elapsedTimeMs)
		{
			return bInState;
		}
		
        ShowScoreCard()
        {
			super();
            bInState = true;
        }
   
		private class ScoreCardEventListener extends WtgcGuiMenuScoreCardEventListener
		{
			/**
			 * The event index comes from eventMonitor, which still refers to the event just
			 * finished.
			 */
			public void doCloseScoreCardEvent()
			{
				int eventIndex = eventMonitor.getEventIndex();
				
				if(bTournamentMode)
				{
					// The tournament order on one hole is putting, then bunker, then trouble shot;
					// trouble shot wraps to putting on the next hole.
					switch(eventIndex)
					{
					case WtgcEventGeneric.EVENT_INDEX_PUTTING:
						nextEvent = new GreensideBunker();
						break;
					case WtgcEventGeneric.EVENT_INDEX_GREENSIDE_BUNKER:
						nextEvent = new TroubleShot();
						break;
					// nextEvent is assigned before startNextHole, which queues it; on the last
					// hole startNextHole replaces it, so the setNextState below uses the replaced
					// value.
					case WtgcEventGeneric.EVENT_INDEX_TROUBLE_SHOT:
						nextEvent = new Putting();
						startNextHole();
						break;
					}
					
					setNextState(nextEvent);
				}
				else   // individual event
				{
					// A single event repeats on every hole: the same event is chosen, and
					// startNextHole both advances the hole and queues it.
					switch(eventIndex)
					{
					case WtgcEventGeneric.EVENT_INDEX_PUTTING:
						nextEvent = new Putting();
						break;
					case WtgcEventGeneric.EVENT_INDEX_GREENSIDE_BUNKER:
						nextEvent = new GreensideBunker();
						break;
					case WtgcEventGeneric.EVENT_INDEX_TROUBLE_SHOT:
						nextEvent = new TroubleShot();
						break;
					}
					
					startNextHole();
				}
				
				scoreCard.removeEventListener(scoreCardListener);
				scoreCard = null;	
	            // Clearing this makes inState return false, which ends the score card state.
	            bInState = false;
			}
		}
	}

	/**
	 * Runs one greenside bunker event: entry builds the UI, a new event monitor, the monitor's
	 * listener and the camera keys; the monitor's doNextEvent ends the state; exit tears these
	 * down and queues the score card. TroubleShot and Putting follow the same pattern.
	 */
	private class GreensideBunker extends LgFsmState
	{
        boolean bInState;
        private CameraHandler cameraHandler;
        private GameModeEventListenerGreensideBunker eventListener;

        public void enterState()
		{
			createUI();
			
			eventMonitor = new WtgcEventGreensideBunker();
			
			// The listener is built in the constructor, so it exists before the first entry
			// registers it, and exitState can remove the same instance.
			eventMonitor.addGameModeEventListener(eventListener);
			
			cameraHandler = new CameraHandler();
			LgObject.getEngine().addInputEventListener(cameraHandler);
			bIsPlaying = true;
			// High score table: the tournament's, or this event's alone.
			if(bIsTournamentMode())
				highScoreMode = WtgcGuiMenuHighScore.TOURNAMENT_SCORES;
			else
				highScoreMode = WtgcGuiMenuHighScore.GREENSIDE_SCORES;
		}

		/**
		 * The listener is removed before the monitor is destroyed, and the camera keys are
		 * unregistered so they stop working on the score card.
		 */
		public void exitState()
		{
			eventMonitor.removeGameModeEventListener(eventListener);
			eventMonitor.destroy();
			
			LgObject.getEngine().removeInputEventListener(cameraHandler);
			
			setNextState(new ShowScoreCard());
			
		}

		public boolean inState(float elapsedTimeMs)
		{
            return bInState;
		}

        GreensideBunker()
        {
            bInState = true;
			eventListener = new GameModeEventListenerGreensideBunker();
		}

        private class GameModeEventListenerGreensideBunker extends WtgcGameModeEventListener
		{
			public void doNextEvent()
			{
				bInState = false;
			}
		}
	}
 
	/**
	 * Same lifecycle as GreensideBunker, with the trouble shot monitor and the trouble shot
	 * high-score table.
	 */
	private class TroubleShot extends LgFsmState
	{
        boolean bInState;
        private CameraHandler cameraHandler;
        private GameModeEventListenerTroubleShot eventListener;
		

 		public void enterState()
		{
			createUI(); 

			eventMonitor = new WtgcEventTroubleShot();
			
			eventMonitor.addGameModeEventListener(eventListener);
		
			cameraHandler = new CameraHandler();
			LgObject.getEngine().addInputEventListener(cameraHandler);
			bIsPlaying = true;
			// High score table: the tournament's, or this event's alone.
			if(bIsTournamentMode())
				highScoreMode = WtgcGuiMenuHighScore.TOURNAMENT_SCORES;
			else
				highScoreMode = WtgcGuiMenuHighScore.TROUBLE_SCORES;
		}

		public void exitState()
		{
			eventMonitor.removeGameModeEventListener(eventListener);
			eventMonitor.destroy();
			
			LgObject.getEngine().removeInputEventListener(cameraHandler);
			
			setNextState(new ShowScoreCard());
		}

		public boolean inState(float elapsedTimeMs)
		{
            return bInState;
		}

        TroubleShot()
        {
            bInState = true;
			eventListener = new GameModeEventListenerTroubleShot();
		}
		
        private class GameModeEventListenerTroubleShot extends WtgcGameModeEventListener
		{
			public void doNextEvent()
			{
				bInState = false;
			}
		}
	 }

	/**
	 * Same lifecycle as GreensideBunker, with the putting monitor and the putting high-score
	 * table.
	 */
	private class Putting extends LgFsmState
	{
        boolean bInState;
        private CameraHandler cameraHandler;
        private GameModeEventListenerPutting eventListener;

		public void enterState()
		{
			createUI();
			
			eventMonitor = new WtgcEventPutting();
			
			eventMonitor.addGameModeEventListener(eventListener);
			
			cameraHandler = new CameraHandler();
			LgObject.getEngine().addInputEventListener(cameraHandler);

			bIsPlaying = true;
			// High score table: the tournament's, or this event's alone.
			if(bIsTournamentMode())
				highScoreMode = WtgcGuiMenuHighScore.TOURNAMENT_SCORES;
			else
				highScoreMode = WtgcGuiMenuHighScore.PUTTING_SCORES;
		}

		public void exitState()
		{
			eventMonitor.removeGameModeEventListener(eventListener);
			eventMonitor.destroy();
			
			LgObject.getEngine().removeInputEventListener(cameraHandler);
			
			setNextState(new ShowScoreCard());
		}

		public boolean inState(float elapsedTimeMs)
		{
            return bInState;
		}

        Putting()
        {
            bInState = true;
			eventListener = new GameModeEventListenerPutting();
		}
		
        private class GameModeEventListenerPutting extends WtgcGameModeEventListener
		{
			public void doNextEvent()
			{
				bInState = false;
			}
		}
	}
	
	/**
	 * Picks the next state from the first warning that applies and has not yet been shown, in this
	 * priority: software rendering, 32-bit colour, missing ADPCM. Otherwise it picks the intro.
	 * For example, with software rendering and no ADPCM the path is check, software warning,
	 * check, ADPCM warning, check, intro.
	 */
	private class compatibilityCheckState extends LgFsmState
	{
		LgFsmState nextState;
		
		public void exitState()
		{
			setNextState(nextState);
		}

		public boolean inState(float elapsedTimeMs)
		{
			if (LgObject.getEngine().isSoftware() && !bCheckedSoftware)
				nextState = new softwareWarningState();
			else if (LgObject.getEngine().is32bit() && !bCheckedTruecolor)	
				nextState = new truecolorWarningState();
			else if (!LgObject.getEngine().isAdpcmEnabled() && !bCheckedAdpcm)	
				nextState = new adpcmWarningState();
			else
				nextState = new IntroState();
				
			// Returning false ends the state after one tick, and exitState queues the choice.
			return false;
		}
	}
	
	/**
	 * Shows one warning box and stays until the box is destroyed. Exit records the check and goes
	 * back to a fresh compatibility check; the ADPCM and true-colour states work the same way.
	 */
	private class softwareWarningState extends LgFsmState
	{
		public void enterState()
		{
			String message = "No 3d hardware acceleration has been detected. Performance may be unacceptable.";

			WtgcGuiMessageBox warningMessage = new WtgcGuiMessageBox("HardwardWarning", 300, 200, message);
			
			CompatibilityCheckEventListener eventListener = new CompatibilityCheckEventListener();
			warningMessage.addDialogEventListener(eventListener);
			
            bInWarningState = true;
		}
		
		public void exitState()
		{
	    	bCheckedSoftware = true;
	    	setNextState(new compatibilityCheckState());
		}

		public boolean inState(float elapsedTimeMs)
		{
            return bInWarningState;
		}
	}
	
	private class adpcmWarningState extends LgFsmState
	{
		public void enterState()
		{
			String message = "Your computer does not support ADPCM compressed audio. No sounds will be available.";

			WtgcGuiMessageBox warningMessage = new WtgcGuiMessageBox("TruecolorWarning", 300, 200, message);
			
			CompatibilityCheckEventListener eventListener = new CompatibilityCheckEventListener();
			warningMessage.addDialogEventListener(eventListener);
			
            bInWarningState = true;
		}
		
		public void exitState()
		{
	    	bCheckedAdpcm = true;
	    	setNextState(new compatibilityCheckState());
		}

		public boolean inState(float elapsedTimeMs)
		{
            return bInWarningState;
		}
	}
	
	private class truecolorWarningState extends LgFsmState
	{
		public void enterState()
		{
			String message = "Your display is set to 32 bit color. If you experience poor performance try switching to 16 bit.";

			WtgcGuiMessageBox warningMessage = new WtgcGuiMessageBox("TrueColorWarning", 300, 200, message);
			
			CompatibilityCheckEventListener eventListener = new CompatibilityCheckEventListener();
			warningMessage.addDialogEventListener(eventListener);
			
            bInWarningState = true;
		}
		
		public void exitState()
		{
	    	bCheckedTruecolor = true;
	    	setNextState(new compatibilityCheckState());
		}

		public boolean inState(float elapsedTimeMs)
		{
            return bInWarningState;
		}
	}
	
	/**
	 * Fires when a warning box is destroyed, clearing bInWarningState so the waiting warning state
	 * ends.
	 */
	private class CompatibilityCheckEventListener extends LgGuiDialogEventListener
	{
		public void onDestroyed()
		{
	    	WtgcMain.THIS.exitWarningState();
		}
	}

}
