// Stand-in for the engine's 3D scene. There is no renderer: the camera, fade, fog and ambient
// calls keep their values, and the overlays marked hidden are left out of the window.
package com.pelvano.lgengine.lgobject;

import com.pelvano.lgengine.LgColor;
import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lg3dobject.LgCamera;

import java.util.Vector;

public class LgScene
{
	private LgPoint3d cameraPosition = new LgPoint3d();
	private LgPoint3d cameraForwardVector = new LgPoint3d( 0, 0, 1 );
	private LgPoint3d cameraUpVector = new LgPoint3d( 0, 1, 0 );
	private Lg3dObject cameraLookAt;
	private Lg3dObject cameraParent;
	private LgCamera activeCamera;
	private int cameraFadeSteps;
	private boolean bCameraFadeIn;
	private boolean bFogOn;
	private LgColor ambientColor;
	private Vector hiddenOverlays = new Vector();

	/**
	 * In this stub the camera, fade, fog and ambient setters only store their values, and nothing
	 * here reads them back; only the overlay visibility is ever queried.
	 */
	public void setCameraPosition( LgPoint3d position )
	{
		cameraPosition = new LgPoint3d( position );
	}

	public void setCameraLookAt( Lg3dObject object )
	{
		cameraLookAt = object;
	}

	public void attachCamera( Lg3dObject object )
	{
		cameraParent = object;
	}

	public void detachCamera()
	{
		cameraParent = null;
	}

	public void setCameraForwardVector( LgPoint3d forward )
	{
		cameraForwardVector = forward.unitize();
	}

	public void setCameraForwardVector( LgPoint3d forward, LgPoint3d up )
	{
		setCameraForwardVector( forward );
		cameraUpVector = up.unitize();
	}

	public void activateCamera( LgCamera camera )
	{
		activeCamera = camera;
	}

	public void setCameraFade( int steps, boolean bFadeIn )
	{
		cameraFadeSteps = steps;
		bCameraFadeIn = bFadeIn;
	}

	public void setFogOn( boolean bOn )
	{
		bFogOn = bOn;
	}

	public void setAmbientColor( LgColor color )
	{
		ambientColor = color;
	}

	public void setOverlayVisible( LgTexture overlay, boolean bVisible )
	{
		hiddenOverlays.removeElement( overlay );
		if ( !bVisible )
		{
			hiddenOverlays.addElement( overlay );
		}
	}

	public boolean isOverlayVisible( LgTexture overlay )
	{
		return !hiddenOverlays.contains( overlay );
	}
}
