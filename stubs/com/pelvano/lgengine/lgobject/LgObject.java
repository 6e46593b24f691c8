// Stand-in for the engine's static access point: the engine, the scene and the resource registry
// of the running game, and the engine's assert, which prints its message and returns.
package com.pelvano.lgengine.lgobject;

import com.pelvano.lgengine.LgEngine;

public class LgObject
{
	private static LgEngine engine;
	private static LgScene scene;
	private static LgResources resources;

	public static void init( LgEngine newEngine )
	{
		engine = newEngine;
		scene = new LgScene();
		resources = new LgResources();
	}

	public static LgEngine getEngine()
	{
		return engine;
	}

	public static LgScene getScene()
	{
		return scene;
	}

	public static LgResources getResources()
	{
		return resources;
	}

	public static void assert_( boolean bCondition, String message )
	{
		if ( !bCondition )
		{
			System.err.println( "Assertion failed: " + message );
		}
	}
}
