// Stand-in for the engine's ground triangle: vertices a, b, c; edge i runs from vertex i to
// vertex ( i + 1 ) % 3. Edge tests work in the XZ plane for either winding.
package com.pelvano.lgengine;

public class LgTriangle3d
{
	private static final float CONTAINS_TOLERANCE = 1e-4f;

	private LgPoint3d[] verts;
	private LgPlane3d plane;

	public LgTriangle3d( LgPoint3d a, LgPoint3d b, LgPoint3d c )
	{
		verts = new LgPoint3d[] { new LgPoint3d( a ), new LgPoint3d( b ), new LgPoint3d( c ) };
		LgPoint3d normal = b.subtract( a ).cross( c.subtract( a ) ).unitize();
		// Ground normals point up.
		if ( normal.getY() < 0 )
		{
			normal = normal.multiply( -1 );
		}
		plane = new LgPlane3d( normal, a );
	}

	public LgPlane3d getPlane()
	{
		return plane;
	}

	public boolean isEqual( LgTriangle3d t )
	{
		return t == this || ( verts[0].isEqual( t.verts[0] ) && verts[1].isEqual( t.verts[1] ) && verts[2].isEqual( t.verts[2] ) );
	}

	// Whether ( x, z ) is inside or on the triangle in XZ.
	public boolean contains( float x, float z )
	{
		if ( getWinding() == 0 )
		{
			return false;
		}
		for ( int i = 0; i < 3; i++ )
		{
			if ( getDistanceBeyondEdge( i, x, z ) > CONTAINS_TOLERANCE )
			{
				return false;
			}
		}
		return true;
	}

	public static int countSharedVerts( LgTriangle3d t1, LgTriangle3d t2, float tolerance )
	{
		int count = 0;
		for ( int i = 0; i < 3; i++ )
		{
			for ( int j = 0; j < 3; j++ )
			{
				if ( t1.verts[i].isEqualToTolerance( t2.verts[j], tolerance ) )
				{
					count++;
					break;
				}
			}
		}
		return count;
	}

	// The edge the point is farthest beyond (by more than tolerance), or -1 when inside.
	public int getEdgeCrossing( float x, float z, float tolerance )
	{
		int edge = -1;
		float farthest = tolerance;
		if ( getWinding() == 0 )
		{
			return -1;
		}
		for ( int i = 0; i < 3; i++ )
		{
			float dist = getDistanceBeyondEdge( i, x, z );
			if ( dist > farthest )
			{
				farthest = dist;
				edge = i;
			}
		}
		return edge;
	}

	public LgPoint3d getEdge( int i )
	{
		return verts[( i + 1 ) % 3].subtract( verts[i] );
	}

	// Where the line p0-p1 crosses the line of the edge, in XZ (y = 0).
	public LgPoint3d getCrossingPoint2d( int edge, LgPoint3d p0, LgPoint3d p1 )
	{
		LgPoint3d e = getEdge( edge );
		float dx = p1.getX() - p0.getX();
		float dz = p1.getZ() - p0.getZ();
		float denom = dx * e.getZ() - dz * e.getX();
		double scale = Math.sqrt( dx * dx + dz * dz ) * Math.sqrt( e.getX() * e.getX() + e.getZ() * e.getZ() );
		if ( Math.abs( denom ) <= 1e-6 * scale || scale == 0 )
		{
			return new LgPoint3d( p1.getX(), 0, p1.getZ() );
		}
		float wx = verts[edge].getX() - p0.getX();
		float wz = verts[edge].getZ() - p0.getZ();
		float t = ( wx * e.getZ() - wz * e.getX() ) / denom;
		return new LgPoint3d( p0.getX() + t * dx, 0, p0.getZ() + t * dz );
	}

	// Sign of the XZ winding: 1, -1, or 0 for a degenerate triangle.
	private int getWinding()
	{
		LgPoint3d ab = getEdge( 0 );
		LgPoint3d ac = verts[2].subtract( verts[0] );
		float area = ab.getX() * ac.getZ() - ab.getZ() * ac.getX();
		return area > 0 ? 1 : ( area < 0 ? -1 : 0 );
	}

	// How far ( x, z ) is outside the line of edge i in XZ (negative when on the inner side).
	private float getDistanceBeyondEdge( int i, float x, float z )
	{
		LgPoint3d v = verts[i];
		LgPoint3d e = getEdge( i );
		double len = Math.sqrt( e.getX() * e.getX() + e.getZ() * e.getZ() );
		if ( len == 0 )
		{
			return 0;
		}
		float side = e.getX() * ( z - v.getZ() ) - e.getZ() * ( x - v.getX() );
		return (float)( -side * getWinding() / len );
	}
}
