// Stand-in for the engine's math helpers: angles are in degrees.
package com.pelvano.lgengine;

import java.util.Random;

public class LgMath
{
	private static final Random random = new Random();

	public static boolean isZero( float f )
	{
		return Math.abs( f ) < 0.0001f;
	}

	public static float sin( float degrees )
	{
		return (float)Math.sin( Math.toRadians( degrees ) );
	}

	public static float cos( float degrees )
	{
		return (float)Math.cos( Math.toRadians( degrees ) );
	}

	public static float getRandomFloat( float min, float max )
	{
		return min + random.nextFloat() * ( max - min );
	}
}
