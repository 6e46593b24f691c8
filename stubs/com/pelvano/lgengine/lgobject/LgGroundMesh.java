// Stand-in for the engine's ground mesh: the triangles of one terrain type, with user data keys.
package com.pelvano.lgengine.lgobject;

import com.pelvano.lgengine.LgTriangle3d;

import java.util.Hashtable;
import java.util.Vector;

public class LgGroundMesh
{
	private Hashtable userData = new Hashtable();
	private Vector triangles = new Vector();

	public LgGroundMesh()
	{
	}

	public void setUserDataKey( String key, Object value )
	{
		// Hashtable takes no null values, so a null value removes the key.
		if ( value == null )
		{
			userData.remove( key );
		}
		else
		{
			userData.put( key, value );
		}
	}

	public Object getUserDataKey( String key )
	{
		return userData.get( key );
	}

	public void addTriangle( LgTriangle3d triangle )
	{
		triangles.addElement( triangle );
	}

	// The first triangle containing ( x, z ) in XZ, or null.
	public LgTriangle3d getTriangle( float x, float z )
	{
		for ( int i = 0; i < triangles.size(); i++ )
		{
			LgTriangle3d triangle = (LgTriangle3d)triangles.elementAt( i );
			if ( triangle.contains( x, z ) )
			{
				return triangle;
			}
		}
		return null;
	}
}
