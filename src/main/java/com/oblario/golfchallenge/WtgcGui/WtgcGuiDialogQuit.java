/*
 * Confirmation dialog for quitting. OK runs the base ok handling and then asks the engine to quit.
 * Cancel closes the dialog through the base cancel and opens a new main menu.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.lgobject.LgObject;

// -----------------------------------------------------------------------
public class WtgcGuiDialogQuit extends WtgcDialog
{
	private static final String name = "WtgcGuiDialogQuitDialog";

	// -----------------------------------------------------------------------
	public WtgcGuiDialogQuit()
	{
		super(name, -1, -1, 350, 235, "res/common/textures/b_dialog1.wjp", true, "OK", "Cancel", "This will quit the current game.", true);
		draw();
	} // constructor

	// -----------------------------------------------------------------------
	public void ok()
	{
		super.ok();
		super.ok();
		// The engine quit is the last step, after the base handling has finished with the dialog.
		LgObject.getEngine().quit();
	} // ok

	// -----------------------------------------------------------------------
	public void cancel()
	{
		super.cancel();
		// The main menu is created only after the base cancel has run.
		new WtgcGuiMenuMain();
	} // cancel
	
} // class WtgcGuiDialogQuit
