// Stand-in for the engine's 3D point: every operation returns a new point and leaves this one
// alone (only the setters change it).
package com.pelvano.lgengine;

public class LgPoint3d
{
	public static final LgPoint3d UP = new LgPoint3d( 0, 1, 0 );

	private float x;
	private float y;
	private float z;

	public LgPoint3d()
	{
		this( 0, 0, 0 );
	}

	public LgPoint3d( float x, float y, float z )
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public LgPoint3d( LgPoint3d p )
	{
		this( p.x, p.y, p.z );
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getZ()
	{
		return z;
	}

	public void setX( float x )
	{
		this.x = x;
	}

	public void setY( float y )
	{
		this.y = y;
	}

	public void setZ( float z )
	{
		this.z = z;
	}

	public LgPoint3d add( LgPoint3d p )
	{
		return new LgPoint3d( x + p.x, y + p.y, z + p.z );
	}

	public LgPoint3d subtract( LgPoint3d p )
	{
		return new LgPoint3d( x - p.x, y - p.y, z - p.z );
	}

	public LgPoint3d multiply( float f )
	{
		return new LgPoint3d( x * f, y * f, z * f );
	}

	public LgPoint3d cross( LgPoint3d p )
	{
		return new LgPoint3d( y * p.z - z * p.y, z * p.x - x * p.z, x * p.y - y * p.x );
	}

	// A zero-length point unitizes to (0,0,0) rather than NaN.
	public LgPoint3d unitize()
	{
		double len = length();
		if ( len == 0 )
		{
			return new LgPoint3d();
		}
		return new LgPoint3d( (float)( x / len ), (float)( y / len ), (float)( z / len ) );
	}

	public float dot( LgPoint3d p )
	{
		return x * p.x + y * p.y + z * p.z;
	}

	public double length()
	{
		return Math.sqrt( squaredLength() );
	}

	public double squaredLength()
	{
		return (double)x * x + (double)y * y + (double)z * z;
	}

	public float distanceFrom( LgPoint3d p )
	{
		return (float)subtract( p ).length();
	}

	public boolean isEqual( LgPoint3d p )
	{
		return x == p.x && y == p.y && z == p.z;
	}

	public boolean isEqualToTolerance( LgPoint3d p, float tolerance )
	{
		return Math.abs( x - p.x ) <= tolerance && Math.abs( y - p.y ) <= tolerance && Math.abs( z - p.z ) <= tolerance;
	}
}
