/*
 * Collects a player's name after a high score and either records it in the local high-score table
 * or reports it to a server, depending on bIsServerHighScore. The constructor picks the prompt
 * from that flag and adds a text box capped at MAX_NAME characters, which becomes the key control.
 * Accepting calls ok(), which reads the name through getFinalText. On the local path it adds an
 * entry under the sub key for highScoreMode and opens the high-score menu for the current event.
 * On the server path it shows a message box whose listener opens the main menu once that box is
 * destroyed, and it starts a QueryServerHighScore. cancel() records nothing and returns to the
 * main menu state.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiDialogEventListener;
import com.pelvano.lgengine.lggui.LgGuiTextBoxFsm;
import com.pelvano.lgengine.lgobject.LgObject;
import com.oblario.golfchallenge.WtgcEventGeneric;
import com.oblario.golfchallenge.WtgcMain;

import oblario.util.net.DataProvider;
import oblario.util.net.DataSender;

public class WtgcGuiDialogEnterName extends WtgcDialog
{
	/**
	 * Name length limit, passed to the text box constructor.
	 */
	public static final int 		MAX_NAME = 6;
	private TextBox					textBox;
	private int						score;
	/**
	 * Table mode from 1 to 4; it picks the local sub key through getSubKey and is sent to the
	 * server as the "mode" string.
	 */
	private int						highScoreMode;

	private String					playerName = "";

	private String					displayName = "";
	/**
	 * Chooses both the prompt text and which branch ok() takes.
	 */
	private boolean					bIsServerHighScore;

	public void yes()
	{
	} // yes

	// -----------------------------------------------------------------------
	public WtgcGuiDialogEnterName(int score, int highScoreMode, boolean bIsServerHighScore)
	{
		// The prompt text is picked here, before the base dialog is built, because it is a
		// constructor argument and cannot be swapped later.
		super("WtgcGuiDialogEnterName", -1, -1, 350, 350, "res/common/textures/b_dialog1.wjp", true,
			"Accept", "Cancel", bIsServerHighScore ? "Please enter your name for registration with the high score server." :
			"Congratulations! You shot a high score! Enter your name in the box below.", true, true);
		this.score = score;
		this.highScoreMode = highScoreMode;
		this.bIsServerHighScore = bIsServerHighScore;
		messageBox.setYjustification(3);

		// add textbox
		super.setButtonWidth(110);
		// Placed with the dialog's button layout helpers, which run after setButtonWidth(110).
		textBox = new TextBox(this, "textBox", this, getButtonPosX(1, 1), getButtonPosY(3, 5), -1, -1, "res/common/textures/b_sb.wjp", "");
		addChildControl(textBox);
		setKeyControl(textBox);
		draw();
	} // constructor

	// -----------------------------------------------------------------------
	private static class TextBox extends LgGuiTextBoxFsm
	{
		public TextBox(WtgcGuiDialogEnterName parent, String name, LgGuiControlFsm parentControl, int x, int y, int dx, int dy, String backTextureName, String labelText)
		{
			// MAX_NAME is passed through here, so the typed name can never be longer than that
			// limit.
			super(name, parentControl, x, y, dx, dy, backTextureName, labelText, 0,
				1, "res/common/smallfont.lff", 1.0f, MAX_NAME, true, 5, 0);
		} // constructor

		// -----------------------------------------------------------------------
		public boolean leftButtonUp(LgInputEvent event)
		{
			// a null event accepts the dialog
			if (event == null)
			{
				((WtgcGuiDialogEnterName)getParent()).ok();
			} // if
			// Returns false on every path, including a real click.
			return false;
		} // leftButtonUp

		// -----------------------------------------------------------------------
		public String getFinalText()
		{
			String text = super.getText();
			// A blank entry is recorded as "Golfer", so neither the local table nor the server
			// receives an empty name.
			if (text.length() == 0)
			{
				text = "Golfer";
			} // if
			return text;
		} // getFinalText
	} // TextBox

	// -----------------------------------------------------------------------
	public void ok()
	{
		// register the high score
		if (!bIsServerHighScore)
		{
			// The entry goes to the table for highScoreMode; for example, mode 2 maps to sub key
			// "Putt".
			WtgcGuiMenuHighScore.highScoreManager.addEntry(WtgcGuiMenuHighScore.getSubKey(highScoreMode),
				textBox.getFinalText(), score);
			WtgcGuiMenuHighScore dialog = null;
			// Tournament mode always shows the tournament table. Otherwise the event index picks
			// the table, and an index outside the three listed cases opens no menu.
			if (WtgcMain.THIS.bIsTournamentMode())
			{
				dialog = new WtgcGuiMenuHighScore(WtgcGuiMenuHighScore.TOURNAMENT_SCORES);
			} // if
			else
			{
				switch (WtgcMain.THIS.getEventIndex())
				{
					case WtgcEventGeneric.EVENT_INDEX_PUTTING :
						dialog = new WtgcGuiMenuHighScore(WtgcGuiMenuHighScore.PUTTING_SCORES);
						break;
					case WtgcEventGeneric.EVENT_INDEX_GREENSIDE_BUNKER :
						dialog = new WtgcGuiMenuHighScore(WtgcGuiMenuHighScore.GREENSIDE_SCORES);
						break;
					case WtgcEventGeneric.EVENT_INDEX_TROUBLE_SHOT :
						dialog = new WtgcGuiMenuHighScore(WtgcGuiMenuHighScore.TROUBLE_SCORES);
						break;
				} // switch
			} // else
		} // if
		else
		{
			// The listener's onDestroyed opens the main menu, so the player returns there after
			// dismissing the confirmation.
			ServerHighScoreMessageBoxListener listener = new ServerHighScoreMessageBoxListener();
			WtgcGuiMessageBox messageBox = new WtgcGuiMessageBox("ServerHighScoreMessageBox", 300, 200,
				"Your score has been sent to the OblaRio server.");
			messageBox.addDialogEventListener(listener);
			// Mode and score are turned into strings by concatenation (mode 3 becomes "3"),
			// because provideData returns strings.
			new QueryServerHighScore(textBox.getFinalText(), "" + highScoreMode, "" + score);
		} // else

		// Runs after either branch, so the base accept handling happens once the score is recorded
		// or sent.
		super.ok();
	} // ok
	
	// -----------------------------------------------------------------------
	private class ServerHighScoreMessageBoxListener extends LgGuiDialogEventListener
	{
		ServerHighScoreMessageBoxListener()
		{
		} // constructor


		// -----------------------------------------------------------------------
		public void onDestroyed()
		{
			new WtgcGuiMenuMain();
		} // onDestroyed
	} // ServerHighScoreMessageBoxListener

	// -----------------------------------------------------------------------
	public void cancel()
	{
		// No entry is recorded on cancel; the game goes straight back to the main menu state.
		super.cancel();
		WtgcMain.THIS.enterMainMenuState();
	} // cancel

	// -----------------------------------------------------------------------
	private class QueryServerHighScore implements DataProvider
	{
		String initials;
		String mode; // 1 = Tournament, 2 = Putting, 3 = Trouble Shot, 4 = Greenside Bunker
		String score;
		DataSender sender;

		public QueryServerHighScore(String initials, String mode, String score)
		{
			// The target comes from the HIGHSCORE_FILE applet parameter. If it is empty, no sender
			// is created and nothing is reported.
			String dataFile = LgObject.getEngine().getAppletParameter("HIGHSCORE_FILE");
			this.initials 	= initials;
			this.mode 		= mode;
			this.score 		= score;

			if(dataFile.length() > 0)
			{
				// Passes itself as the DataProvider, so the sender can look up the fields through
				// provideData.
				sender = new DataSender(LgObject.getEngine(), LgObject.getEngine().getWt(), this, dataFile);
				sender.report();
			} // if
		} // end constructor

		public String provideData(String key)
		{
			// Answers only the keys "initials", "mode" and "score"; any other key returns null.
			String data = null;

			if(key.equals("initials"))
				data = initials;
			else if(key.equals("mode"))
				data = mode;
			else if(key.equals("score"))
				data = score;

			return(data);
		} // end provideData
	} // QueryServerHighScore

} // class WtgcGuiDialogEnterName
