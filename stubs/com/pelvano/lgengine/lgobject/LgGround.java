// Stand-in for the engine's ground: the meshes of the active course, one per terrain type.
package com.pelvano.lgengine.lgobject;

import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.LgTriangle3d;

import java.util.Vector;

public class LgGround
{
	private static final String TERRAIN_TYPE_KEY = "TerrainType";

	private Vector meshes = new Vector();

	public LgGround()
	{
	}

	public void addTriangle( String terrainType, LgTriangle3d triangle )
	{
		LgGroundMesh mesh = null;
		for ( int i = 0; i < meshes.size() && mesh == null; i++ )
		{
			LgGroundMesh m = (LgGroundMesh)meshes.elementAt( i );
			if ( terrainType.equals( m.getUserDataKey( TERRAIN_TYPE_KEY ) ) )
			{
				mesh = m;
			}
		}
		if ( mesh == null )
		{
			mesh = new LgGroundMesh();
			mesh.setUserDataKey( TERRAIN_TYPE_KEY, terrainType );
			meshes.addElement( mesh );
		}
		mesh.addTriangle( triangle );
	}

	// The triangle under p in XZ, or null off the course.
	public LgTriangle3d getTriangle( LgPoint3d p )
	{
		LgGroundMesh mesh = getMesh( p );
		return mesh == null ? null : mesh.getTriangle( p.getX(), p.getZ() );
	}

	public LgGroundMesh getMesh( LgPoint3d p )
	{
		for ( int i = 0; i < meshes.size(); i++ )
		{
			LgGroundMesh mesh = (LgGroundMesh)meshes.elementAt( i );
			if ( mesh.getTriangle( p.getX(), p.getZ() ) != null )
			{
				return mesh;
			}
		}
		return null;
	}
}
