// Stand-in for the engine's 3D object: a named object with a position, a forward vector, an
// optional parent, a model and a visibility flag. Nothing is drawn.
package com.pelvano.lgengine.lg3dobject;

import com.pelvano.lgengine.LgMatrix3d;
import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.LgTriangle3d;
import com.pelvano.lgengine.lgobject.LgGround;
import com.pelvano.lgengine.lgobject.LgModel;

public class Lg3dObject
{
	private String name;
	private LgModel model;
	private LgPoint3d position = new LgPoint3d();  // Local to the parent, or world without one.
	private LgPoint3d forward = new LgPoint3d( 0, 0, 1 );
	private Lg3dObject parent;
	private boolean bVisible = true;

	public Lg3dObject( String name, LgModel model )
	{
		this.name = name;
		this.model = model;
	}

	// World position: the local one is placed in the parent's flattened frame.
	public LgPoint3d getPosition()
	{
		if ( parent == null )
		{
			return new LgPoint3d( position );
		}
		LgPoint3d pf = parent.getForwardVector();
		LgPoint3d f = new LgPoint3d( pf.getX(), 0, pf.getZ() ).unitize();
		if ( f.squaredLength() == 0 )
		{
			f = new LgPoint3d( 0, 0, 1 );
		}
		LgPoint3d right = LgPoint3d.UP.cross( f );
		return parent.getPosition().add( right.multiply( position.getX() ) ).add( LgPoint3d.UP.multiply( position.getY() ) ).add( f.multiply( position.getZ() ) );
	}

	public LgPoint3d getLocalPosition()
	{
		return new LgPoint3d( position );
	}

	public void setPosition( LgPoint3d p )
	{
		position = new LgPoint3d( p );
	}

	public void setPosition( float x, float y, float z )
	{
		position = new LgPoint3d( x, y, z );
	}

	public LgPoint3d getForwardVector()
	{
		return new LgPoint3d( forward );
	}

	public void setForwardVector( LgPoint3d f )
	{
		forward = f.unitize();
	}

	public void rotate( LgMatrix3d m )
	{
		forward = m.transform( forward ).unitize();
	}

	public void moveLocal( float dx, float dy, float dz )
	{
		position = position.add( new LgPoint3d( dx, dy, dz ) );
	}

	// Sets y so the world y is the ground height; off the course nothing changes.
	public void snapToSurface( LgGround ground )
	{
		LgPoint3d world = getPosition();
		LgTriangle3d triangle = ground.getTriangle( world );
		if ( triangle == null )
		{
			return;
		}
		float groundY = triangle.getPlane().getDistanceY( world.getX(), world.getZ() );
		// The parent frame keeps up as (0,1,0), so the world y is the parent's y plus the local y.
		position.setY( parent == null ? groundY : groundY - parent.getPosition().getY() );
	}

	// Placeholder models have no animations.
	public void playAnimation( String name, boolean bContinuous, float velocity )
	{
	}

	public void stopAnimation()
	{
	}

	public boolean isAnimationPlaying()
	{
		return false;
	}

	public void setVisibility( boolean bVisible )
	{
		this.bVisible = bVisible;
	}

	public boolean isVisible()
	{
		return bVisible;
	}

	public void setParent( Lg3dObject parent )
	{
		this.parent = parent;
	}

	public LgModel getModel()
	{
		return model;
	}
}
