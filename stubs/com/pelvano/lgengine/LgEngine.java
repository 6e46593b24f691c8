// Stand-in for the engine itself: the clock that updates the state machines, the input routing
// (GUI first, then the input listeners), preferences and the host's answers. It runs headless for
// the tests; the start (Wt) gives it a window.
package com.pelvano.lgengine;

import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiManager;
import com.pelvano.lgengine.lgobject.LgObject;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class LgEngine
{
	/**
	 * The preferences live in this folder, one file a store; the system property moves them.
	 */
	public static final String PREFERENCES_DIR_PROPERTY = "lgengine.prefs.dir";

	public static LgEngine engine;

	private Wt wt;
	private Hashtable appletParameters = new Hashtable();
	private Hashtable preferences = new Hashtable();
	private LgGuiManager guiManager = new LgGuiManager();
	private Vector fsms = new Vector();
	private Vector inputEventListeners = new Vector();
	private boolean bPaused;
	private boolean bFullscreen;
	private LgGuiControlFsm keyDownControl;

	/**
	 * Each argument NAME=VALUE becomes an applet parameter. wt is null when running headless.
	 */
	public LgEngine( Wt wt, String[] args )
	{
		engine = this;
		this.wt = wt;
		for ( int i = 0; i < args.length; i++ )
		{
			int equals = args[i].indexOf( '=' );
			if ( equals > 0 )
			{
				appletParameters.put( args[i].substring( 0, equals ), args[i].substring( equals + 1 ) );
			}
		}
		LgObject.init( this );
	}

	public Wt getWt()
	{
		return wt;
	}

	public LgGuiManager getGuiManager()
	{
		return guiManager;
	}

	public String getAppletParameter( String name )
	{
		String value = ( String )appletParameters.get( name );
		return ( value == null ) ? "" : value;
	}

	public boolean isSoftware()
	{
		return true;
	}

	public boolean isAdpcmEnabled()
	{
		return false;
	}

	public boolean is32bit()
	{
		return !GraphicsEnvironment.isHeadless() &&
			( GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getBitDepth() == 32 );
	}

	public void statusString( String status, int line ) {}

	public void pause( boolean bPause )
	{
		bPaused = bPause;
	}

	public void addFsm( LgFsm fsm )
	{
		fsms.addElement( fsm );
	}

	public void removeFsm( LgFsm fsm )
	{
		fsms.removeElement( fsm );
	}

	public Vector getFsms()
	{
		return ( Vector )fsms.clone();
	}

	/**
	 * One tick of the clock: every machine that started its timer gets one update, unless paused.
	 */
	public void update( int elapsedTimeMs )
	{
		Vector currentFsms = getFsms();
		for ( int i = 0; ( i < currentFsms.size() ) && !bPaused; i++ )
		{
			LgFsm fsm = ( LgFsm )currentFsms.elementAt( i );
			if ( fsm.isTimerUpdated() )
			{
				fsm.update( elapsedTimeMs );
			}
		}
	}

	public void addInputEventListener( LgInputEventListener listener )
	{
		inputEventListeners.addElement( listener );
	}

	public void removeInputEventListener( LgInputEventListener listener )
	{
		inputEventListeners.removeElement( listener );
	}

	/**
	 * The GUI sees each event first; what it leaves unhandled goes to the listeners in the order
	 * they were added, until one handles it. A key release whose press went to a control that has
	 * closed since is dropped, so one key press does not act on two controls.
	 */
	public boolean inputEvent( LgInputEvent event )
	{
		boolean bNotHandled = true;
		boolean bMouseEvent = ( event.getType() < 6 );
		LgGuiControlFsm control = guiManager.getEventControl( event );

		if ( event.getType() == 7 )
		{
			keyDownControl = control;
		}
		else if ( ( event.getType() == 6 ) && ( keyDownControl != null ) && ( keyDownControl != control ) && !keyDownControl.isCreated() )
		{
			return false;
		}

		if ( control != null )
		{
			bNotHandled = bMouseEvent ? control.mouseEvent( event ) : control.keyboardEvent( event );
		}

		Vector listeners = ( Vector )inputEventListeners.clone();
		for ( int i = 0; bNotHandled && !bPaused && ( i < listeners.size() ); i++ )
		{
			LgInputEventListener listener = ( LgInputEventListener )listeners.elementAt( i );
			bNotHandled = bMouseEvent ? listener.doMouseEvent( event ) : listener.doKeyboardEvent( event );
		}
		return bNotHandled;
	}

	public void setPreferenceInt( String store, String key, int value )
	{
		setPreferenceString( store, key, "" + value );
	}

	public int getPreferenceInt( String store, String key, int defaultValue )
	{
		return Integer.parseInt( getPreferenceString( store, key, "" + defaultValue ) );
	}

	public void setPreferenceString( String store, String key, String value )
	{
		Properties properties = getPreferences( store );
		properties.setProperty( key, value );
		savePreferences( store, properties );
	}

	public String getPreferenceString( String store, String key, String defaultValue )
	{
		return getPreferences( store ).getProperty( key, defaultValue );
	}

	private File getPreferencesFile( String store )
	{
		String dir = System.getProperty( PREFERENCES_DIR_PROPERTY, System.getProperty( "user.home" ) + File.separator + ".golfchallenge" );
		return new File( dir, store + ".properties" );
	}

	private Properties getPreferences( String store )
	{
		Properties properties = ( Properties )preferences.get( store );
		if ( properties == null )
		{
			properties = new Properties();
			File file = getPreferencesFile( store );
			if ( file.exists() )
			{
				try
				{
					InputStream in = new FileInputStream( file );
					properties.load( in );
					in.close();
				}
				catch ( IOException e )
				{
					System.err.println( "LgEngine: cannot read " + file + ": " + e );
				}
			}
			preferences.put( store, properties );
		}
		return properties;
	}

	private void savePreferences( String store, Properties properties )
	{
		File file = getPreferencesFile( store );
		try
		{
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream( file );
			properties.store( out, store );
			out.close();
		}
		catch ( IOException e )
		{
			System.err.println( "LgEngine: cannot write " + file + ": " + e );
		}
	}

	public void openUrl( String url, String title, String features )
	{
		if ( wt != null )
		{
			wt.openPage( url, title, getFeature( features, "width" ), getFeature( features, "height" ) );
		}
	}

	private static int getFeature( String features, String name )
	{
		String[] items = features.split( "," );
		for ( int i = 0; i < items.length; i++ )
		{
			if ( items[i].startsWith( name + "=" ) )
			{
				return Integer.parseInt( items[i].substring( name.length() + 1 ) );
			}
		}
		return 0;
	}

	public void quit()
	{
		if ( wt != null )
		{
			wt.quit();
		}
	}

	public boolean isFullscreen()
	{
		return bFullscreen;
	}

	public void setFullscreen( boolean bFullscreen )
	{
		this.bFullscreen = bFullscreen;
		if ( wt != null )
		{
			wt.setFullscreen( bFullscreen );
		}
	}
}
