// Stand-in for the engine's plane: n.p = d with a unit normal n.
package com.pelvano.lgengine;

public class LgPlane3d
{
	private LgPoint3d normal;
	private float d;

	public LgPlane3d()
	{
		normal = new LgPoint3d( 0, 1, 0 );
		d = 0;
	}

	public LgPlane3d( LgPoint3d normal, LgPoint3d pointOnPlane )
	{
		this.normal = normal.unitize();
		d = this.normal.dot( pointOnPlane );
	}

	public LgPoint3d getNormal()
	{
		return new LgPoint3d( normal );
	}

	public LgPoint3d getPlanarComponent( LgPoint3d v )
	{
		return v.subtract( normal.multiply( v.dot( normal ) ) );
	}

	// The plane's y at (x, z); 0 for a vertical plane.
	public float getDistanceY( float x, float z )
	{
		if ( normal.getY() == 0 )
		{
			return 0;
		}
		return ( d - normal.getX() * x - normal.getZ() * z ) / normal.getY();
	}

	// Fraction t so that p0 + t * ( p1 - p0 ) is on the plane; 0 when the segment is parallel.
	public float getLineSegmentIntersection( LgPoint3d p0, LgPoint3d p1 )
	{
		float denom = normal.dot( p1.subtract( p0 ) );
		if ( denom == 0 )
		{
			return 0;
		}
		return ( d - normal.dot( p0 ) ) / denom;
	}

	// Signed: positive on the side the normal points to.
	public float distanceTo( LgPoint3d p )
	{
		return normal.dot( p ) - d;
	}
}
