/*
 * Shows one of four stored high-score tables and holds the static high-score manager that other
 * dialogs also use to add entries. The mode field, from 1 to 4, indexes subKeys as mode - 1 to
 * pick the table. The constructor lays out an event label, next and previous buttons, a header
 * row, five name and score rows read from the manager, and an OK button. The nested controls are
 * static classes that take their parent from the static parentControl, so the constructor sets it
 * before creating them. The event buttons cycle mode with wraparound and then refresh the label
 * and rows; static helpers read scores, seed default tables and map game modes to table modes.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiButtonFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiDialog;
import com.pelvano.lgengine.lggui.LgGuiLabelFsm;
import com.pelvano.wtshared.WtHighScoreManager;
import com.oblario.golfchallenge.WtgcMain;

public class WtgcGuiMenuHighScore extends WtgcMenu
{
	private static final int		DIALOG_WIDTH = 300, DIALOG_HEIGHT = 450;
	/**
	 * Table modes run from 1 to 4 and index subKeys as mode - 1. MAX_HIGH_SCORES gives the number
	 * of rows per table and the size of the label arrays.
	 */
	public static final int 		TOURNAMENT_SCORES = 1, PUTTING_SCORES = 2, TROUBLE_SCORES = 3, GREENSIDE_SCORES = 4, MAX_HIGH_SCORES = 5;
	/**
	 * Shared by every instance and by the name-entry dialog; created with a capacity of
	 * MAX_HIGH_SCORES entries.
	 */
	public static WtHighScoreManager highScoreManager = new WtHighScoreManager("WtgcPrefs", MAX_HIGH_SCORES, false);
	private static final String 	name = "WtgcHighScoreDialog";

	/**
	 * Set by each constructor and read by the nested control constructors, so it refers to the
	 * menu being built at that moment.
	 */
	static LgGuiControlFsm 		parentControl = null;

	/**
	 * Default names written by clearHighScores. Its length of five sets the number of rows the
	 * constructor builds, which matches MAX_HIGH_SCORES.
	 */
	private static final String[] 	nameList = {"ALEX M", "ROBIN", "DANA", "KIM", "TERRY"};

	/**
	 * Order matches the mode constants: "Trn" 1, "Putt" 2, "Trbl" 3, "GsB" 4. A mode outside 1 to
	 * 4 throws ArrayIndexOutOfBoundsException wherever it is used as mode - 1.
	 */
	private static final String[] 	subKeys = {"Trn", "Putt", "Trbl", "GsB"};
	private LgGuiLabelFsm[] 		nameLabels;
	private LgGuiLabelFsm[] 		scoreLabels;				
	EventLabel 						eventLabel;
	int 							mode; // 1 = Tournament, 2 = Putting, 3 = Trouble Shot, 4 = Greenside Bunker
	// -----------------------------------------------------------------------
	public void close()
	{
		// Destroys the menu before changing state; used by both escape and the OK button.
		destroy();
		WtgcMain.THIS.enterMainMenuState();
	} // close

	// -----------------------------------------------------------------------
	public WtgcGuiMenuHighScore(int mode)
	{
		super(name, -1, -1, DIALOG_WIDTH, DIALOG_HEIGHT, "res/common/textures/b_menuback.wjp", true, true);
		// Must come before any nested control is created, because their constructors read
		// parentControl.
		parentControl = this;
		nameLabels = new LgGuiLabelFsm[MAX_HIGH_SCORES];
		scoreLabels = new LgGuiLabelFsm[MAX_HIGH_SCORES];
		parentControl = this;
		// Set before the EventLabel is built, because its constructor calls setEventText, which
		// reads mode.
		this.mode = mode;
		
		super.setButtonWidth(250);
		eventLabel = new EventLabel(this);
		addChildControl(eventLabel);
			
		addChildControl(new NextEventButton(this));
		addChildControl(new PreviousEventButton(this));
		
		super.setButtonWidth(140);
		super.setButtonWidth(110);				
		// Header row at slot 0 of the ten-slot grid (nameList.length + 5), the same total used by
		// the event controls; names are in column 1 of 2 and scores in column 2.
		LgGuiLabelFsm label = new LgGuiLabelFsm("HighScoreName", this, super.getButtonPosX(1, 2), super.getButtonPosY(0, nameList.length + 5), -1, -1, "res/common/textures/b_sb.wjp", "Name", 1, 1, "res/common/fontsmallcol.lff", 1.0f, false);
		addChildControl(label);
		label = new LgGuiLabelFsm("HighScoreScore", this, super.getButtonPosX(2, 2), super.getButtonPosY(0, nameList.length + 5), -1, -1, "res/common/textures/b_sb.wjp", "Score", 1, 1, "res/common/fontsmallcol.lff", 1.0f, false);
		addChildControl(label);
		
		// Data rows use slots i + 1, from 1 to 5, under the headers. Name labels are named after
		// the default name and score labels after the index.
		for (int i = 0; i < nameList.length; i++)
		{
			String font = "res/common/smallfont.lff";
			// Reads entry i of the table selected by mode.
			String name = highScoreManager.retrieveID(i, subKeys[mode - 1]);
			nameLabels[i] = new LgGuiLabelFsm("HighScore" + nameList[i], this, super.getButtonPosX(1, 2), super.getButtonPosY(i + 1, nameList.length + 5), -1, -1, "res/common/textures/b_sb.wjp", name, 1, 1, font, 1.0f, false);
			addChildControl(nameLabels[i]);

			String score = "" + highScoreManager.retrieveValue(i, subKeys[mode - 1]);
			scoreLabels[i] = new LgGuiLabelFsm("HighScore" + i, this, super.getButtonPosX(2, 2), super.getButtonPosY(i + 1, nameList.length + 5), -1, -1, "res/common/textures/b_sb.wjp", score, 1, 1, font, 1.0f, false);
			addChildControl(scoreLabels[i]);
		} // for	
	
		// Width set for the OK button that follows.
		super.setButtonWidth(140);
		LgGuiButtonFsm okButton = new OkButton(this);
		addChildControl(okButton);

		// The OK button takes key control.
		setKeyControl(okButton);
		draw();
	} // constructor	

	// -----------------------------------------------------------------------
	public static int getHighScore(int mode, int index)
	{
		// mode is 1-based and index runs from 0 to MAX_HIGH_SCORES - 1.
		int score =  highScoreManager.retrieveValue(index, subKeys[mode - 1]);
		return(score);
	} // getHighScore

	// -----------------------------------------------------------------------
	public void updateScores()
	{
		// Rewrites the text of the labels built by the constructor rather than creating new ones,
		// so it depends on both arrays being filled.
		for (int i = 0; i < MAX_HIGH_SCORES; i++)
		{
			nameLabels[i].setText(highScoreManager.retrieveID(i, subKeys[mode - 1]));
			scoreLabels[i].setText("" + highScoreManager.retrieveValue(i, subKeys[mode - 1]));
		}
		
	} // updateScores
	// -----------------------------------------------------------------------
	public boolean keyboardEvent(LgInputEvent keyboardEvent)
	{
		int key = keyboardEvent.getKeyCode();
		boolean bKeyDown = (keyboardEvent.getType() == 7);
		// escape released closes the menu
		if (key == 27 && bKeyDown == false)
		{
			close();
		} else
		{
			// Keys other than a released escape go to the base menu handler; the method reports
			// the event as handled either way.
			super.keyboardEvent(keyboardEvent);
		}

		return true;
		
	} // keyboardEvent

	// -----------------------------------------------------------------------
	public static boolean areScoresInitialized()
	{
		// Only the tournament sub key is checked, which stands in as the sign that every table is
		// initialized.
		return(highScoreManager.areScoresInitialized(subKeys[0]));
	} // areScoresInitialized

	// -----------------------------------------------------------------------
	public static void clearHighScores() 
	{
		// Fills every sub key, from the last (GsB) down to the first (Trn).
		for (int j = subKeys.length - 1; j >= 0; j--)
		{
			// t adds 30 to the tournament table only. For i from 0 to 4 the scores are (i + 4) *
			// 10, which gives 40, 50, 60, 70 and 80, while the tournament table gets 70 to 110.
			int t = 0;
			
			if (j == 0)
				t = 1;
				
			for (int i = 0; i < MAX_HIGH_SCORES; i++)
			{
				// replaceEntry overwrites slot i, so every existing entry is replaced by the
				// defaults.
				highScoreManager.replaceEntry(i, subKeys[j], nameList[i], (i + 4) * 10 + (t * 30));
			} // for            				
		} // for            			
	} // clearHighScores
	
	// -----------------------------------------------------------------------
	public static String getSubKey(int mode)
	{
		// 1 = Tournament, 2 = Putting, 3 = Trouble Shot, 4 = Greenside Bunker
		return(subKeys[mode - 1]);
	} // 	public static String getSubKey(int mode)

	// -----------------------------------------------------------------------
	public static int getHighScoreMode(int gameMode)
	{
		// Maps a game mode to a table mode, and any mode not listed falls back to tournament. The
		// tournament flag then overrides the result: PUTTING_MODE during a tournament gives
		// TOURNAMENT_SCORES.
		int highScoreMode;
		switch(gameMode)
		{
			case WtgcMain.TROUBLE_SHOT_MODE:
				highScoreMode = WtgcGuiMenuHighScore.TROUBLE_SCORES;
				break;
			case WtgcMain.GREENSIDE_BUNKER_MODE:
				highScoreMode = WtgcGuiMenuHighScore.GREENSIDE_SCORES;
				break;
			case WtgcMain.PUTTING_MODE:
				highScoreMode = WtgcGuiMenuHighScore.PUTTING_SCORES;
				break;
			default:
				highScoreMode = WtgcGuiMenuHighScore.TOURNAMENT_SCORES;
		} // switch

		if(WtgcMain.THIS.bIsTournamentMode())
		{
			highScoreMode = WtgcGuiMenuHighScore.TOURNAMENT_SCORES;
		} // if

		return(highScoreMode);
	} // 	getHighScoreMode

	// -----------------------------------------------------------------------
	private static class NextEventButton extends LgGuiButtonFsm
	{
		/**
		 * Static nested classes need this explicit reference to reach the menu's mode, label and
		 * scores.
		 */
		final WtgcGuiMenuHighScore outer;
		// -----------------------------------------------------------------------
		public NextEventButton(WtgcGuiMenuHighScore outer)
		{
			// The parent comes from the static parentControl and the button sits at slot 7 of 10.
			super("HighScoreButtonNextEvent", parentControl, "Next Event", ((LgGuiDialog) parentControl).getButtonPosX(1, 1), ((LgGuiDialog) parentControl).getButtonPosY(7, 10), -1, -1, 0, 2, "res/common/textures/b_lbu.wpg", "res/common/textures/b_lbd.wpg", "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f, true);
			this.outer = outer;
		} // constructor

		// -----------------------------------------------------------------------
		public boolean leftButtonUp(LgInputEvent event)
		{
			super.leftButtonUp(event);

			// Wraps forward, so from GREENSIDE_SCORES (4) the next mode is TOURNAMENT_SCORES (1).
			outer.mode++;
			if(outer.mode > GREENSIDE_SCORES)
				outer.mode = TOURNAMENT_SCORES;
			// Label first, then rows, then a redraw of the root control so both changes appear
			// together.
			outer.eventLabel.setEventText();
			outer.updateScores();
			((WtgcGuiMenuHighScore) getRootControl()).draw();
		
			return(false);
		} // leftButtonUp

	} // class NextEventButton

	// -----------------------------------------------------------------------
	private static class PreviousEventButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuHighScore outer;
		// -----------------------------------------------------------------------
		public PreviousEventButton(WtgcGuiMenuHighScore outer)
		{
			super("HighScoreButtonPreviousEvent", parentControl, "Previous Event", ((LgGuiDialog)parentControl).getButtonPosX(1, 1), ((LgGuiDialog)parentControl).getButtonPosY(8, 10), -1, -1, 0, 2, "res/common/textures/b_lbu.wpg", "res/common/textures/b_lbd.wpg", "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f, true);
			this.outer = outer;
		} // constructor
	
		// -----------------------------------------------------------------------
		public boolean leftButtonUp(LgInputEvent event)
		{
			super.leftButtonUp(event);

			// Wraps backward, so from TOURNAMENT_SCORES (1) the previous mode is GREENSIDE_SCORES
			// (4).
			outer.mode--;
			if(outer.mode < TOURNAMENT_SCORES)
				outer.mode = GREENSIDE_SCORES;
			outer.eventLabel.setEventText();
			outer.updateScores();
			((WtgcGuiMenuHighScore)getRootControl()).draw();
		
			return(false);
		} // leftButtonUp
		
	} // class PreviousEventButton

	// -----------------------------------------------------------------------
	private static class EventLabel extends LgGuiLabelFsm
	{
		final WtgcGuiMenuHighScore outer;
		// -----------------------------------------------------------------------
		public EventLabel(WtgcGuiMenuHighScore outer)
		{
			// Fixed size of 110 by 35 at slot 6 of 10, with no back texture.
			super("EventLabel", parentControl, ((LgGuiDialog) parentControl).getButtonPosX(2, 2), ((LgGuiDialog)parentControl).getButtonPosY(6, 10), 110, 35, null, "", 1, 1, "res/common/fontsmallcol.lff", 1.0f, false);
			this.outer = outer;
			setBackTextureChroma(10, 10, 10);
			setEventText();
		} // constructor
		
		// -----------------------------------------------------------------------
		public void setEventText()
		{
			// Refills the label with the chroma values set in the constructor before the new text
			// is written.
			colorFill(10, 10, 10);
			// A mode outside 1 to 4 leaves the text as it was.
			switch(outer.mode)
			{
				case WtgcGuiMenuHighScore.TOURNAMENT_SCORES:
					setText("Tournament");
					break;
				case WtgcGuiMenuHighScore.PUTTING_SCORES:
					setText("Putting");
					break;
				case WtgcGuiMenuHighScore.TROUBLE_SCORES:
					setText("Trouble Shot");
					break;
				case WtgcGuiMenuHighScore.GREENSIDE_SCORES:
					setText("Greenside Bunker");
					break;
			} // switch			
		} // setEventText
	} // class EventLabel
	
	// -----------------------------------------------------------------------
	private static class OkButton extends LgGuiButtonFsm
	{
		final WtgcGuiMenuHighScore outer;
		// -----------------------------------------------------------------------
		public OkButton(WtgcGuiMenuHighScore outer)
		{
			super("HighScoreOKbutton", parentControl, "OK", ((LgGuiDialog)parentControl).getButtonPosX(1, 1), ((LgGuiDialog)parentControl).getButtonPosY(10, 10), -1, -1, 0, 2, "res/common/textures/b_sbu.wpg", "res/common/textures/b_sbd.wpg", "res/common/smallfont.lff", "res/common/fontsmallcol.lff", "res/common/sounds/click.wwv", 1.0f, true);
			this.outer = outer;
		} // constructor
	
		// -----------------------------------------------------------------------
		public boolean leftButtonUp(LgInputEvent event)
		{
			super.leftButtonUp(event);
			
			// Closes the menu through close(), which also returns the game to the main menu state.
			outer.close();        	
		
			return(false);
		} // leftButtonUp
	} // class OkButton

} // class WtgcGuiMenuHighScore
