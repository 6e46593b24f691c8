// Stand-in for the engine's particle emitter: a placeholder with a scene object to place; there
// is no renderer, so start() shows no particles.
package com.pelvano.lgengine.lgfsm;

import com.pelvano.lgengine.lg3dobject.Lg3dObject;

public class LgEmitter
{
	private static final int TOTAL_COUNT = 100;

	public Lg3dObject emitter3dObj;
	private String materialName;

	public LgEmitter( String name )
	{
		emitter3dObj = new Lg3dObject( name, null );
	}

	public int getTotalCount()
	{
		return TOTAL_COUNT;
	}

	public void setMaterial( String materialName )
	{
		this.materialName = materialName;
	}

	public void start( int count ) {}
}
