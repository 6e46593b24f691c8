// Stand-in for the host: the start of the game and its 640x480 window, which stands in for the
// 3D renderer. It takes NAME=VALUE arguments as applet parameters, runs the engine's clock every
// 33 ms, turns mouse and keys into LgInputEvents (Windows key codes) and shows the overlays of the
// live GUI roots, oldest first, over a plain background. There is no 3D picture.
package com.pelvano.lgengine;

import com.oblario.golfchallenge.WtgcMain;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lgobject.LgObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Wt extends JPanel implements MouseListener, MouseMotionListener, KeyListener
{
	static final int WIDTH = 640;
	static final int HEIGHT = 480;
	static final int TICK_MS = 33;

	private JFrame frame;
	private LgEngine engine;
	private int lastX;
	private int lastY;
	private boolean bRightButtonDown;

	public static void main( final String[] args )
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				new Wt( args );
			}
		} );
	}

	Wt( String[] args )
	{
		setPreferredSize( new Dimension( WIDTH, HEIGHT ) );
		setFocusable( true );
		addMouseListener( this );
		addMouseMotionListener( this );
		addKeyListener( this );
		setFocusTraversalKeysEnabled( false );

		frame = new JFrame( "Golf Challenge" );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.getContentPane().add( this );
		frame.pack();
		frame.setResizable( false );
		frame.setVisible( true );
		requestFocusInWindow();

		engine = new LgEngine( this, args );
		new WtgcMain();

		new Timer( TICK_MS, new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent e )
			{
				engine.update( TICK_MS );
				repaint();
			}
		} ).start();
	}

	protected void paintComponent( Graphics graphics )
	{
		Graphics2D g = ( Graphics2D )graphics;
		g.setColor( new Color( 40, 90, 50 ) );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		g.scale( getWidth() / ( double )WIDTH, getHeight() / ( double )HEIGHT );
		Vector roots = engine.getGuiManager().getRootControls();
		for ( int i = 0; i < roots.size(); i++ )
		{
			LgGuiControlFsm root = ( LgGuiControlFsm )roots.elementAt( i );
			if ( LgObject.getScene().isOverlayVisible( root.getOverlay() ) )
			{
				g.drawImage( root.getOverlay().getImage(), root.getX(), root.getY(), null );
			}
		}
	}

	private void send( int type, int x, int y, int keyCode, String key )
	{
		engine.inputEvent( new LgInputEvent( type, x, y, lastX, lastY, keyCode, key, bRightButtonDown ) );
		lastX = x;
		lastY = y;
		repaint();
	}

	private void sendMouse( int type, MouseEvent e )
	{
		send( type, e.getX() * WIDTH / getWidth(), e.getY() * HEIGHT / getHeight(), 0, "" );
	}

	public void mouseMoved( MouseEvent e )
	{
		sendMouse( 1, e );
	}

	public void mouseDragged( MouseEvent e )
	{
		sendMouse( 1, e );
	}

	public void mousePressed( MouseEvent e )
	{
		requestFocusInWindow();
		if ( SwingUtilities.isRightMouseButton( e ) )
		{
			bRightButtonDown = true;
			sendMouse( 2, e );
		}
		else if ( SwingUtilities.isLeftMouseButton( e ) )
		{
			sendMouse( 3, e );
		}
	}

	public void mouseReleased( MouseEvent e )
	{
		if ( SwingUtilities.isRightMouseButton( e ) )
		{
			bRightButtonDown = false;
			sendMouse( 4, e );
		}
		else if ( SwingUtilities.isLeftMouseButton( e ) )
		{
			sendMouse( 5, e );
		}
	}

	public void mouseClicked( MouseEvent e ) {}

	public void mouseEntered( MouseEvent e ) {}

	public void mouseExited( MouseEvent e ) {}

	private void sendKey( int type, KeyEvent e )
	{
		// AWT's Enter is 10; the engine's codes are Windows virtual-key codes.
		int keyCode = ( e.getKeyCode() == KeyEvent.VK_ENTER ) ? 13 : e.getKeyCode();
		String key = ( e.getKeyChar() == KeyEvent.CHAR_UNDEFINED ) ? "" : String.valueOf( e.getKeyChar() );
		send( type, lastX, lastY, keyCode, key );
	}

	public void keyPressed( KeyEvent e )
	{
		sendKey( 7, e );
	}

	public void keyReleased( KeyEvent e )
	{
		sendKey( 6, e );
	}

	public void keyTyped( KeyEvent e ) {}

	void openPage( String page, String title, int width, int height )
	{
		try
		{
			JEditorPane pane = new JEditorPane( Wt.class.getClassLoader().getResource( page ) );
			pane.setEditable( false );
			JFrame pageFrame = new JFrame( title );
			pageFrame.getContentPane().add( new JScrollPane( pane ) );
			pageFrame.setSize( width, height );
			pageFrame.setVisible( true );
		}
		catch ( java.io.IOException e )
		{
			System.err.println( "Wt: cannot open " + page + ": " + e );
		}
	}

	void quit()
	{
		frame.dispose();
		System.exit( 0 );
	}

	void setFullscreen( boolean bFullscreen )
	{
		GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow( bFullscreen ? frame : null );
		if ( !bFullscreen )
		{
			frame.pack();
		}
		requestFocusInWindow();
	}
}
