/*
 * Base for GUI controls that form a tree: each control keeps a position relative to its parent, a
 * size, a back texture and an ordered list of children. The constructor resolves sizing and
 * alignment sentinels against the parent, or against a 640x480 screen for the root, and children
 * take the root's overlay as the buffer for selection outlines. Mouse input enters at the root
 * through mouseEvent, which hit-tests the tree, gives the event to the deepest control under the
 * point and walks up the parent chain until a handler reports it handled. The root also tracks the
 * last moved-over and pressed controls so that later events can send 'off' notifications.
 */
package com.pelvano.lgengine.lggui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.lgengine.lgobject.LgTexture;

import java.util.Vector;

public abstract class LgGuiControlFsm extends LgFsm
{
	/**
	 * Size sentinels accepted for dx and dy: SIZE_TO_TEXTURE takes the loaded texture's width or
	 * height, and SIZE_TO_TEXT becomes a one-pixel placeholder.
	 */
	public static final int SIZE_TO_TEXTURE = -1;
	public static final int SIZE_TO_TEXT = -2;
	
	/**
	 * Position sentinels for x and y. The X and Y variants share values, and any other negative
	 * value fails the position assert.
	 */
	public static final int CENTER_X = -1;
	public static final int CENTER_Y = -1;
	public static final int ALIGN_LEFT = -2;
	public static final int ALIGN_TOP = -2;
	public static final int ALIGN_RIGHT = -3;
	public static final int ALIGN_BOTTOM = -3;
	
	/**
	 * Handlers return a 'not handled' flag, so returning false means the event was consumed and
	 * stops bubbling, while returning !EVENT_HANDLED passes it on to the parent.
	 */
	public static final boolean EVENT_HANDLED = false;

	private LgGuiControlFsm parent;
	private int x;
	private int y;
	private int dx;
	private int dy;
	private boolean bIsModal;
	private boolean bCouldBeKeyControl;
	private Vector childControls;
	private int childCounter;  // For accessing a loop of children.

	/**
	 * Pointer-tracking state read and written by mouseEvent. It is only used on the control
	 * mouseEvent is called on, which is the root, and removeChildControl clears it there.
	 */
	private LgGuiControlFsm lastMouseMoveControl;
	private LgGuiControlFsm lastRightButtonDownControl;
	private LgGuiControlFsm lastLeftButtonDownControl;

	protected LgTexture backTexture;
	private boolean bIsKeyControl;
	/**
	 * Root overlay that every child draws its selection outline on; null on the root.
	 */
	protected LgTexture imageBuffer;
	
	public LgGuiControlFsm( String name, LgGuiControlFsm parent, int x, int y, int dx, int dy, String textureName, boolean bIsModal )
	{
		this( name, parent, x, y, dx, dy, textureName, bIsModal, true );
	}
	
	/**
	 * The parent must be fully constructed first, since alignment reads its size and the overlay
	 * lookup walks its parent chain. The new control is not added to the parent's child list here;
	 * addChildControl does that, and until then the control is neither hit-tested nor drawn.
	 */
	public LgGuiControlFsm( String name, LgGuiControlFsm parent, int x, int y, int dx, int dy, String textureName, boolean bIsModal, boolean bCouldBeKeyControl )
	{
		super( name );
		
		this.parent = parent;
		
		// Set the size of the control.
		if ( dx == SIZE_TO_TEXT )
		{
			dx = 1;
		}
		if ( dy == SIZE_TO_TEXT )
		{
			dy = 1;
		}
		this.dx = dx;
		this.dy = dy;
		
		// Make the back texture.
		if ( textureName != null )
		{
			LgTexture tempTexture = LgObject.getResources().loadTexture( textureName );
			// If the texture is common, then duplicate it so we don't 
			// destroy the loaded texture, but we still have the guts to adjust the 
			// chroma key, for example.
			if ( tempTexture.isCommon() )
			{
				backTexture = tempTexture.duplicate( getName() + "Back" );
			}
			else
			{
				backTexture = tempTexture;
			}
			LgObject.assert_( backTexture != null, "LgGuiControlFsm: found bad texture." );
			// SIZE_TO_TEXTURE is only resolved here, when a texture was named.
			if ( this.dx == SIZE_TO_TEXTURE )
			{
				this.dx = backTexture.getWidth();
			}
			if ( this.dy == SIZE_TO_TEXTURE )
			{
				this.dy = backTexture.getHeight();
			}
		}
		else
		{
			backTexture = new LgTexture( name + "Back", dx, dy );
		}
		
		// Align the horizontal position of the control (screen is 640x480).
		switch ( x )
		{
			// Centering is relative to the parent. A 100-wide child in a 300-wide parent gets x =
			// (300 - 100) / 2 = 100, and a 200-wide root gets x = 320 - 100 = 220.
			case CENTER_X:
			  if ( this.parent == null )
			  {
			  	this.x = 320 - this.dx / 2;
			  }
			  else
			  {
			  	this.x = ( parent.getDX() - this.dx ) / 2;
			  }
			  break;
			case ALIGN_LEFT:
			  this.x = 0;
			  break;
			// Right alignment puts the control flush against the far edge. The assert fires when
			// the control is wider than the space; for example, a 700-wide root gives x = 640 -
			// 700 = -60.
			case ALIGN_RIGHT:
			  if ( this.parent == null )
			  {
			  	this.x = 640 - this.dx;
			  }
			  else
			  {
			  	this.x = parent.getDX() - this.dx;
			  }
				LgObject.assert_( this.x >= 0, "LgGuiControlFsm:LgGuiControlFsm: control too wide to ALIGN_RIGHT." );
			  break;
			default:
			  LgObject.assert_( x >= 0, "LgGuiControlFsm:LgGuiControlFsm: invalid x position." );
			  this.x = x;
			  break;
		}
		// Align the vertical position of the control.
		switch ( y )
		{
			case CENTER_Y:
			  if ( this.parent == null )
			  {
			  	this.y = 240 - this.dy / 2;
			  }
			  else
			  {
			  	this.y = ( parent.getDY() - this.dy ) / 2;
			  }
			  break;
			case ALIGN_TOP:
			  this.y = 0;
			  break;
			case ALIGN_BOTTOM:
			  if ( this.parent == null )
			  {
			  	this.y = 480 - this.dy;
			  }
			  else
			  {
			  	this.y = parent.getDY() - this.dy;
			  }
				LgObject.assert_( this.y >= 0, "LgGuiControlFsm:LgGuiControlFsm: control too tall to ALIGN_BOTTOM." );
			  break;
			default:
			  LgObject.assert_( y >= 0, "LgGuiControlFsm:LgGuiControlFsm: invalid y position." );
			  this.y = y;
			  break;
		}
		
		// A child control cannot be modal.
		if ( parent == null )
		{
			this.bIsModal = bIsModal;
		}
		else
		{
			LgObject.assert_( !bIsModal, "Found modal child GUI control." );
			this.bIsModal = false;
		}
		
		childControls = new Vector();
		lastMouseMoveControl = null;
		lastRightButtonDownControl = null;
		lastLeftButtonDownControl = null;

		bIsKeyControl = false;
		
		// Children draw selection outlines on the root's overlay. The base getOverlay returns
		// null, so a root must override it or constructing a child fails the assert.
		if ( parent != null )
		{
			imageBuffer = getRootControl().getOverlay();
			LgObject.assert_( imageBuffer != null, "Failed to retrieve control image buffer." );
		}
		else
		{
			imageBuffer = null;
		}		
		
		this.bCouldBeKeyControl = bCouldBeKeyControl;
	}		

	/**
	 * Children that report isCreated are destroyed first, then the back texture, then the FSM
	 * itself; the child list is left in place.
	 */
	public void destroy()
	{
		int i;
		LgGuiControlFsm child;
		
		// Destroy all the child controls.
		for ( i = 0; i < childControls.size(); i++ )
		{
			child = ( LgGuiControlFsm )childControls.elementAt( i );
			if ( child.isCreated() )
			{
				child.destroy();
			}
		}
		
		if ( backTexture != null )
		{
			backTexture.destroy();
		}

		super.destroy();
	}

	public int getX()
	{
		return x;
	}
	
	public void setX( int x )
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}
	
	public void setY( int y )
	{
		this.y = y;
	}

 	public int getDX()
	{
		return dx;
	}
	
	/**
	 * Changing the width discards the current back texture, including any loaded image, and
	 * replaces it with a blank one of the new size; x is not re-aligned.
	 */
	public void setDX( int dx )
	{
		if ( backTexture != null )
		{
			backTexture.destroy();
		}
		this.dx = dx;
		backTexture = new LgTexture( getName() + "Back", this.dx, dy );
	}

	public int getDY()
	{
		return dy;
	}
	
	/**
	 * Same as setDX for height: the back texture becomes blank and y is kept.
	 */
	public void setDY( int dy )
	{
		if ( backTexture != null )
		{
			backTexture.destroy();
		}
		this.dy = dy;
		backTexture = new LgTexture( getName() + "Back", dx, this.dy );
	}

	public boolean isModal()
	{
		return bIsModal;
	}
	
	/**
	 * Unlike the constructor, this setter does not refuse modality on a child control.
	 */
	public void setModal( boolean bIsModal )
	{
		this.bIsModal = bIsModal;
	}
	
	/**
	 * A null name gives a blank texture of the current size. A named texture is used at its own
	 * size, and dx and dy stay as they were.
	 */
	public void setBackTexture( String filename )
	{
		if ( backTexture != null )
		{
			backTexture.destroy();
		}

		if ( filename == null )
		{
			backTexture = new LgTexture( getName() + "Back", dx, dy );
		}
		else
		{
			LgTexture tempTexture = LgObject.getResources().loadTexture( filename );
			// If the texture is common, then duplicate it so we don't 
			// destroy the loaded texture, but we still have the guts to adjust the 
			// chroma key, for example.
			if ( tempTexture.isCommon() )
			{
				backTexture = tempTexture.duplicate( getName() + "Back" );
			}
			else
			{
				backTexture = tempTexture;
			}
		}
	}

	public void setBackTextureChroma( int r, int g, int b )
	{
		if ( backTexture != null )
		{
			backTexture.setChromaKey( r, g, b );
		}
	}
	
	public LgTexture getOverlay()
	{
		return null;
	}
	
	/**
	 * The control takes ownership of the given texture: a later setter or destroy will destroy it.
	 */
	public void setBackLgTexture( LgTexture texture )
	{
		if ( backTexture != null )
		{
			backTexture.destroy();
		}
		backTexture = texture;
	}
	
	/**
	 * The root's own x and y seed the offset, and each level adds its child's position to it.
	 */
	public LgGuiControlFsm getControlAtPoint( int x, int y )
	{
		LgObject.assert_( parent == null, "Called 'getControlAtPoint' from child control." );

		return getControlAtPoint( x, y, this.x, this.y );
	}
	
	/**
	 * Children are searched before this control, in list order, so the deepest hit inside the
	 * first matching child wins. Bounds are half-open: a 50-wide control at offset 10 covers x
	 * from 10 to 59.
	 */
	private LgGuiControlFsm getControlAtPoint( int x, int y, int xOffset, int yOffset )
	{
		LgGuiControlFsm returnControl = null;
		
		// Give the child controls a try.
		LgGuiControlFsm child;
		// Each child iterates its own list, so the recursion does not disturb this control's
		// childCounter.
		for ( child = getFirstChild(); child != null; child = getNextChild() )
		{
		 	returnControl = child.getControlAtPoint( x, y, xOffset + child.x, yOffset + child.y );
		 	if ( returnControl != null )
		 	{
		 		break;
		 	}
		}
	  
	  // If none of the children encompass the point, then see if this one encompasses it.
		if ( returnControl == null )
		{
			if ( ( x >= xOffset ) && ( x < xOffset + dx ) && ( y >= yOffset ) && ( y < yOffset + dy ) )
			{
				returnControl = this;
			}
		}

		// As a failsafe, if we are the super control, then return the whole screen.
		// Events that aren't handled by other controls will be handled by this control.
		if ( ( parent == null ) && ( returnControl == null ) )
		{
			returnControl = this;
		}
		
		return returnControl;
	}
	
	/**
	 * getFirstChild resets the cursor and getNextChild advances it. Starting a second loop over
	 * the same control inside the first restarts the outer one.
	 */
	public LgGuiControlFsm getFirstChild()
	{
		LgGuiControlFsm returnChild = null;

		if ( childControls.size() != 0 )
		{
			childCounter = 0;
			returnChild = ( LgGuiControlFsm )childControls.elementAt( 0 );
			childCounter++;
		}
		
		return returnChild;
	}
	
	public LgGuiControlFsm getNextChild()
	{
		LgGuiControlFsm returnChild = null;

		if ( childControls.size() > childCounter )
		{
			returnChild = ( LgGuiControlFsm )childControls.elementAt( childCounter );
			childCounter++;
		}
		
		return returnChild;
	}
	
	public LgGuiControlFsm getParent()
	{
		return parent;
	}
	
	public void drawUnselected() {}
	
	/**
	 * The outline sits one pixel outside the control in parent coordinates, clamped to the
	 * parent's area. For example, x = 10, dx = 50 in a 640-wide parent gives x1 = 9 and x2 = 60,
	 * so the four one-pixel strips frame columns 9 through 60. Root controls draw nothing.
	 */
	public void drawSelected( int red, int green, int blue )
	{
		if ( ( imageBuffer != null ) && ( parent != null ) )
		{
			int x1, x2, y1, y2;
	
			// Find the corners to draw the rectangle.
			x1 = getX() - 1;
			if ( x1 < 0 )
			{
				x1 = 0;
			}
			x2 = getX() + getDX();
			if ( x2 > parent.getDX() - 1 )
			{
				x2 = parent.getDX() - 1;
			}
			y1 = getY() - 1;
			if ( y1 < 0 )
			{
				y1 = 0;
			}
			y2 = getY() + getDY();
			if ( y2 > parent.getDY() - 1 )
			{
				y2 = parent.getDY() - 1;
			}
	
			// Draw the rectangle on the overlay texture.
			imageBuffer.setDrawColor( red, green, blue );
			imageBuffer.drawRect( x1, y1, x2 - x1, 1 );
			imageBuffer.drawRect( x1, y1, 1, y2 - y1 );
			imageBuffer.drawRect( x1, y2, x2 - x1, 1 );
			imageBuffer.drawRect( x2, y1, 1, y2 - y1 );
		}
	}
	
	public void drawSelected()
	{
		drawSelected( ( LgObject.getEngine().getGuiManager().getKeyboardFocusRed() ), ( LgObject.getEngine().getGuiManager().getKeyboardFocusGreen() ), ( LgObject.getEngine().getGuiManager().getKeyboardFocusBlue() ) );
	}
	
	/**
	 * Order matters: the selection outline or unselected state comes first, then the control's own
	 * content, then the children, so children paint over their parent.
	 */
	public void draw()
	{
		if ( ( isKeyControl() ) && ( parent != null ) )
		{
			drawSelected();
		}
		else
		{
			drawUnselected();
		}
		drawSelf();
		LgGuiControlFsm child;
		for ( child = getFirstChild(); child != null; child = getNextChild() )
		{
			child.draw();
		}
	}
	
	public void drawSelf() {}

	/**
	 * Sums this control's y and that of every ancestor, including the root. A root at y = 50 with
	 * a child at 20 and a grandchild at 5 gives 75 for the grandchild.
	 */
	public int getAbsoluteY()
	{
		int returnY;
		
		returnY = y;
		LgGuiControlFsm currentParent = parent;
		while ( currentParent != null )
		{
			returnY += currentParent.getY();
			currentParent = currentParent.parent;
		}
		
		return returnY;
	}
	
	public int getAbsoluteX()
	{
		int returnX;
		
		returnX = x;
		LgGuiControlFsm currentParent = parent;
		while ( currentParent != null )
		{
			returnX += currentParent.getX();
			currentParent = currentParent.parent;
		}
		
		return returnX;
	}
	
	/**
	 * Fills the whole back texture with one color at the control's current size; does nothing
	 * without a back texture.
	 */
	public void colorFill( int red, int green, int blue )
	{
		if ( backTexture != null )
		{
			backTexture.setDrawColor( red, green, blue );
			backTexture.drawRect( 0, 0, dx, dy );
		}
	}
	
	public void addChildControl( LgGuiControlFsm child )
	{
		childControls.addElement( child );
	}
	
	/**
	 * Clearing the root's tracking pointers keeps mouseEvent from later sending button-up or
	 * move-off events to the removed control. Only the child itself is compared.
	 */
	public void removeChildControl( LgGuiControlFsm child )
	{
		childControls.removeElement( child );
		
		// Make sure no control is still pointing at that deleted guy.
		LgGuiControlFsm rootControl = getRootControl();
		if ( child == rootControl.getLastMouseMoveControl() )
		{
			rootControl.setLastMouseMoveControl( null );
		}
		if ( child == rootControl.getLastRightButtonDownControl() )
		{
			rootControl.setLastRightButtonDownControl( null );
		}
		if ( child == rootControl.getLastLeftButtonDownControl() )
		{
			rootControl.setLastLeftButtonDownControl( null );
		}
	}
	
	/**
	 * The loop starts from this and ends at the first control with no parent, so the result is
	 * never null.
	 */
	public LgGuiControlFsm getRootControl()
	{
		LgGuiControlFsm rootControl = null;
		
		for ( rootControl = this; rootControl.parent != null; rootControl = rootControl.parent ) {}
	
		LgObject.assert_( rootControl != null, "Could not find root control." );
		
		return rootControl;
	}
	
	public LgGuiControlFsm getLastMouseMoveControl()
	{
		return lastMouseMoveControl;
	}
	
	public LgGuiControlFsm getLastRightButtonDownControl()
	{
		return lastRightButtonDownControl;
	}
	
	public LgGuiControlFsm getLastLeftButtonDownControl()
	{
		return lastLeftButtonDownControl;
	}

	public void setLastMouseMoveControl( LgGuiControlFsm control )
	{
		lastMouseMoveControl = control;
	}
	
	public void setLastRightButtonDownControl( LgGuiControlFsm control )
	{
		lastRightButtonDownControl = control;
	}
	
	public void setLastLeftButtonDownControl( LgGuiControlFsm control )
	{
		lastLeftButtonDownControl = control;
	}

	/**
	 * Same sum as getAbsoluteY minus the root's position, so the result is relative to the root;
	 * the 50/20/5 chain gives 25.
	 */
	public int getTopLevelY()
	{
		int returnY = y;
	
		LgGuiControlFsm currentParent = parent;
		while ( currentParent != null )
		{
			returnY += currentParent.getY();
			currentParent = currentParent.parent;
		}
		// Don't want top-level relative to children of active modal control.
		returnY -= getRootControl().getY();
		
		return returnY;
	}
	
	/**
	 * Horizontal counterpart of getTopLevelY.
	 */
	public int getTopLevelX()
	{
		int returnX = x;
	
		LgGuiControlFsm currentParent = parent;
		while ( currentParent != null )
		{
			returnX += currentParent.getX();
			currentParent = currentParent.parent;
		}
		// Don't want top-level relative to children of active modal control.
		returnX -= getRootControl().getX();
		
		return returnX;
	}
	
	public boolean couldBeKeyControl()
	{
		return bCouldBeKeyControl;
	}
	
	public boolean isKeyControl()
	{
		return bIsKeyControl;
	}
	
	public void makeKeyControl( boolean bIsKeyControl )
	{
		this.bIsKeyControl = bIsKeyControl;
	}
	
	/**
	 * The default handlers return true, meaning not handled, so events bubble to the parent; the
	 * 'off' variants return false.
	 */
	public boolean mouseMove( LgInputEvent event )
	{
		return !EVENT_HANDLED;
	}
	public boolean mouseMoveOff( LgInputEvent event )
	{
		return EVENT_HANDLED;
	}
	public boolean leftButtonDown( LgInputEvent event )
	{
		return !EVENT_HANDLED;
	}
	public boolean rightButtonDown( LgInputEvent event )
	{
		return !EVENT_HANDLED;
	}
	public boolean leftButtonUp( LgInputEvent event )
	{
		return !EVENT_HANDLED;
	}
	public boolean leftButtonUpOff( LgInputEvent event )
	{
		return EVENT_HANDLED;
	}
	public boolean rightButtonUp( LgInputEvent event )
	{
		return !EVENT_HANDLED;
	}
	public boolean rightButtonUpOff( LgInputEvent event )
	{
		return EVENT_HANDLED;
	}
	public boolean keyUp( LgInputEvent keyEvent )
	{
		return !EVENT_HANDLED;
	}
	public boolean keyDown( LgInputEvent keyEvent )
	{
		return !EVENT_HANDLED;
	}
	/**
	 * The return key is treated as a left-button press on this control.
	 */
	public boolean returnKeyDown( LgInputEvent event )
	{
		return leftButtonDown( event );
	}
	/**
	 * Only the root may receive ESC, and by default it reports ESC handled.
	 */
	public boolean ESCkeyPressed()
	{
		LgObject.assert_( parent == null, "ESC key reached child control." );
		return EVENT_HANDLED;
	}
	
	/**
	 * Must be called on the root, since getControlAtPoint asserts that. The root's fallback hit
	 * means eventControl starts non-null. The result is true when no control in the chain handled
	 * the event.
	 */
	public boolean mouseEvent( LgInputEvent mouseEvent )
	{
		boolean bNotHandled = true;
		boolean bFirstPass = true;

		// Find the control that's below the event.
		LgGuiControlFsm eventControl = getControlAtPoint( mouseEvent.getX(), mouseEvent.getY() );

		// React to the event. Keep handing it down the parents until handled.
		while ( eventControl != null )
		{
			switch ( mouseEvent.getType() )
			{
				case 1: // mouse move
					bNotHandled = eventControl.mouseMove( mouseEvent );
					// mouseMoveOff fires only when the cursor really moved and the control under
					// it changed. A repeated event at the same position never sends "off" to the
					// current control, and neither do the parents the event bubbles up to.
					if ( ( mouseEvent.getX() != mouseEvent.getLastX() ) ||
							 ( mouseEvent.getY() != mouseEvent.getLastY() ) )
					{
						if ( bFirstPass && ( lastMouseMoveControl != null ) && ( lastMouseMoveControl != eventControl ) )
						{
							lastMouseMoveControl.mouseMoveOff( mouseEvent );
						}
					}
					// Only the first control hit is recorded, so the next move compares against
					// the deepest control, not against a parent that handled the event.
					if ( bFirstPass )
					{
						lastMouseMoveControl = eventControl;
						bFirstPass = false;
					}
					break;
				case 2: // right button down
					bNotHandled = eventControl.rightButtonDown( mouseEvent );
					// The press is recorded against each control the event reaches. After
					// bubbling, the pointer therefore holds the control that handled it, or the
					// root if none did.
					lastRightButtonDownControl = eventControl;
					break;
				case 3: // left button down
					bNotHandled = eventControl.leftButtonDown( mouseEvent );
					lastLeftButtonDownControl = eventControl;
					break;
				case 4: // right button up
					// A release over the pressing control gets rightButtonUp, and a release
					// elsewhere sends rightButtonUpOff to the pressing control. The pointer is
					// cleared on the first pass, so parents reached while bubbling get neither
					// call and bNotHandled keeps its earlier value. With no recorded press, no
					// handler runs and the event reports not handled.
					if ( lastRightButtonDownControl == eventControl )
					{
						bNotHandled = eventControl.rightButtonUp( mouseEvent );
					}
					else if ( ( lastRightButtonDownControl != null ) && ( lastRightButtonDownControl != eventControl ) )
					{
						bNotHandled = lastRightButtonDownControl.rightButtonUpOff( mouseEvent );
					}
					lastRightButtonDownControl = null;
					break;
				case 5: // left button up
					// Same rules as the right button.
					if ( lastLeftButtonDownControl == eventControl )
					{
						bNotHandled = eventControl.leftButtonUp( mouseEvent );
					}
					else if ( ( lastLeftButtonDownControl != null ) && ( lastLeftButtonDownControl != eventControl ) )
					{
						bNotHandled = lastLeftButtonDownControl.leftButtonUpOff( mouseEvent );
					}
					lastLeftButtonDownControl = null;
					break;
			}
			if ( !bNotHandled )
		  {
		  	break;
		  }
			eventControl = eventControl.getParent();
		}

		return bNotHandled;
	}
	
	/**
	 * Keyboard events go only to this control and do not bubble: ESC acts on release, and other
	 * keys call keyDown or keyUp.
	 */
	public boolean keyboardEvent( LgInputEvent keyboardEvent )
	{
		boolean bNotHandled = true;
		int key = keyboardEvent.getKeyCode();
		// Event type 7 is a key press.
		boolean bKeyDown = ( keyboardEvent.getType() == 7 );
  
	  // Key code 27 is ESC.
	  if ( key == 27 )
	  {
	  	// An ESC press is ignored and reports not handled; only the release reaches ESCkeyPressed.
	  	if ( !bKeyDown )
	  	{
	  		bNotHandled = ESCkeyPressed(); 
	  	}
	  }
		else
		{
	  	if ( bKeyDown )
	  	{
	  		bNotHandled = keyDown( keyboardEvent ); 
	  	}
	  	else
	  	{
	  		bNotHandled = keyUp( keyboardEvent ); 
	  	}
		}
		
		return bNotHandled;
	}
}
