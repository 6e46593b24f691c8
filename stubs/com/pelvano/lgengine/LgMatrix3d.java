// Stand-in for the engine's 3x3 rotation matrix: only the Y rotation is needed.
package com.pelvano.lgengine;

public class LgMatrix3d
{
	private float[][] m = new float[3][3];

	public static LgMatrix3d createY( float degrees )
	{
		LgMatrix3d matrix = new LgMatrix3d();
		float c = LgMath.cos( degrees );
		float s = LgMath.sin( degrees );
		matrix.m[0][0] = c;
		matrix.m[0][2] = s;
		matrix.m[1][1] = 1;
		matrix.m[2][0] = -s;
		matrix.m[2][2] = c;
		return matrix;
	}

	public LgPoint3d transform( LgPoint3d p )
	{
		float[] v = new float[3];
		for ( int i = 0; i < 3; i++ )
		{
			v[i] = m[i][0] * p.getX() + m[i][1] * p.getY() + m[i][2] * p.getZ();
		}
		return new LgPoint3d( v[0], v[1], v[2] );
	}
}
