// Stand-in for the engine's dialog listener: each hook does nothing until overridden.
package com.pelvano.lgengine.lggui;

public class LgGuiDialogEventListener
{
	protected void onOk() {}

	protected void onCancel() {}

	public void onDestroyed() {}
}
