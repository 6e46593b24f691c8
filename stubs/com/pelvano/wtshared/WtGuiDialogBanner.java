// Stand-in for the shared advertising banner: there is no ad service, so it shows nothing.
package com.pelvano.wtshared;

public class WtGuiDialogBanner
{
	public void destroy() {}
}
