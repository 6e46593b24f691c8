// Stand-in for the engine's level: reads a course file (the graph file is unused). A course file
// is text, one item a line, # for comments: "ground TYPE x y z x y z x y z" is one ground triangle
// of that terrain type, "object NAME x y z" a named scene object. A file that is not there loads
// nothing.
package com.pelvano.lgengine.lgfsm;

import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.LgTriangle3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgobject.LgModel;
import com.pelvano.lgengine.lgobject.LgObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class LgLevel
{
	public static LgEnvironmentInfo environmentInfo = new LgEnvironmentInfo();

	private LgEnvironmentInfo levelInfo = new LgEnvironmentInfo();

	public LgLevel( String gridFile, String graphFile )
	{
		load( gridFile, levelInfo, this );
	}

	public static void loadCommon( String file )
	{
		load( file, new LgEnvironmentInfo(), null );
	}

	protected void activate()
	{
		environmentInfo = levelInfo;
	}

	/**
	 * Drops what the file registered and tells every live state machine that the level is gone.
	 */
	public void destroy()
	{
		LgObject.getResources().dropResources( this );
		Vector fsms = LgObject.getEngine().getFsms();
		for ( int i = 0; i < fsms.size(); i++ )
		{
			( ( LgFsm )fsms.elementAt( i ) ).doLevelPurged();
		}
	}

	private static void load( String file, LgEnvironmentInfo info, Object owner )
	{
		InputStream in = LgLevel.class.getClassLoader().getResourceAsStream( file );
		if ( in == null )
		{
			return;
		}
		try
		{
			BufferedReader reader = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
			String line;
			while ( ( line = reader.readLine() ) != null )
			{
				String[] item = line.trim().split( "\\s+" );
				if ( item[0].equals( "ground" ) && ( item.length == 11 ) )
				{
					info.getGround().addTriangle( item[1], new LgTriangle3d( getPoint( item, 2 ), getPoint( item, 5 ), getPoint( item, 8 ) ) );
				}
				else if ( item[0].equals( "object" ) && ( item.length == 5 ) )
				{
					Lg3dObject object = new Lg3dObject( item[1], new LgModel( item[1] ) );
					object.setPosition( getPoint( item, 2 ) );
					LgObject.getResources().register( item[1], object, owner );
				}
				else if ( ( item[0].length() > 0 ) && !item[0].startsWith( "#" ) )
				{
					LgObject.assert_( false, "LgLevel: bad line in " + file + ": " + line );
				}
			}
			reader.close();
		}
		catch ( IOException e )
		{
			System.err.println( "LgLevel: cannot read " + file + ": " + e );
		}
	}

	private static LgPoint3d getPoint( String[] item, int first )
	{
		return new LgPoint3d( Float.parseFloat( item[first] ), Float.parseFloat( item[first + 1] ), Float.parseFloat( item[first + 2] ) );
	}
}
