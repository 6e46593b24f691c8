// Stand-in for what the engine knows of the active course: its ground, cameras, fog and ambient
// colour. The plain course files define ground only, so there are no cameras and no fog.
package com.pelvano.lgengine.lgfsm;

import com.pelvano.lgengine.LgColor;
import com.pelvano.lgengine.lg3dobject.LgCamera;
import com.pelvano.lgengine.lgobject.LgGround;

public class LgEnvironmentInfo
{
	private LgGround ground = new LgGround();
	private LgColor ambientColor = new LgColor( 255, 255, 255 );

	public LgGround getGround()
	{
		return ground;
	}

	public LgCamera getCameraByType( String type )
	{
		return null;
	}

	public boolean isFogged()
	{
		return false;
	}

	public LgColor getAmbientColor()
	{
		return ambientColor;
	}
}
