// Stand-in for the shared loading bar shown while files load: course files load at once here,
// so it shows nothing.
package com.pelvano.wtshared;

public class WtFileProgress
{
	public WtFileProgress( int totalLines ) {}

	public void destroy() {}
}
