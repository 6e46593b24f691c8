// Stand-in for the engine's resource registry: what the loaded course files registered, art read
// from the classpath, and blank placeholders for models, sounds, materials and emitters that are
// not there. A scene object that no course defines is null.
package com.pelvano.lgengine.lgobject;

import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgfsm.LgEmitter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.imageio.ImageIO;

public class LgResources
{
	private Hashtable resources = new Hashtable();
	private Hashtable owners = new Hashtable();

	/**
	 * The owner is the level whose file registered the resource, or null for common resources.
	 */
	public void register( String name, Object resource, Object owner )
	{
		resources.put( name, resource );
		if ( owner != null )
		{
			owners.put( name, owner );
		}
	}

	public void dropResources( Object owner )
	{
		Enumeration names = ( ( Hashtable )owners.clone() ).keys();
		while ( names.hasMoreElements() )
		{
			Object name = names.nextElement();
			if ( owners.get( name ) == owner )
			{
				owners.remove( name );
				resources.remove( name );
			}
		}
	}

	public Object fetch( String name, String typeName )
	{
		Object resource = resources.get( name );
		if ( resource != null )
		{
			return resource;
		}
		if ( typeName.equals( "LgTexture" ) )
		{
			return loadTexture( name );
		}
		if ( typeName.equals( "LgModel" ) )
		{
			return new LgModel( name );
		}
		if ( typeName.equals( "LgMaterial" ) )
		{
			return new LgMaterial( name );
		}
		if ( typeName.equals( "LgSound" ) )
		{
			return loadSound( name );
		}
		if ( typeName.equals( "LgEmitter" ) )
		{
			return new LgEmitter( name );
		}
		return null;
	}

	public LgTexture loadTexture( String name )
	{
		InputStream in = LgResources.class.getClassLoader().getResourceAsStream( name );
		if ( in == null )
		{
			return null;
		}
		try
		{
			try
			{
				return new LgTexture( name, ImageIO.read( in ) );
			}
			finally
			{
				in.close();
			}
		}
		catch ( IOException e )
		{
			System.err.println( "LgResources: cannot read " + name + ": " + e );
			return null;
		}
	}

	public LgSound loadSound( String name )
	{
		return new LgSound( name );
	}

	public Lg3dObject create3dObject( String name, LgModel model )
	{
		return new Lg3dObject( name, model );
	}

	public LgModel createLineModel( String name, LgPoint3d start, LgPoint3d end, float width, int segments, boolean bClosed )
	{
		return new LgModel( name );
	}
}
