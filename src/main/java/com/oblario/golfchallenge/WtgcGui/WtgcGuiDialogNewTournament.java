/*
 * Confirmation dialog that warns the current game will be quit. On OK it runs the base ok(),
 * destroys itself and asks the shared dialog bar to refresh its game info.
 */
package com.oblario.golfchallenge.WtgcGui;

// -----------------------------------------------------------------------
public class WtgcGuiDialogNewTournament extends WtgcDialog
{
	private static final String name = "WtgcGuiDialogNewTournamentDialog";

	// -----------------------------------------------------------------------
	public WtgcGuiDialogNewTournament()
	{
		super(name, -1, -1, 350, 235, "res/common/textures/b_dialog1.wjp", true,
			"OK", "Cancel", "This will quit the current game.", true);
		draw();
	} // constructor

	// -----------------------------------------------------------------------
	public void ok()
	{
		super.ok();
		destroy();
		// The refresh runs after destroy(), so the bar is updated once this dialog is gone.
		WtgcGuiDialogBar.THIS.refreshGameInfo();
	} // ok
	
} // class WtgcGuiDialogNewTournament
