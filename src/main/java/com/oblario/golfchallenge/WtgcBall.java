/*
 * Simulates a golf ball hit by a putt or a chip. Each shot stores its stroke values and queues a
 * roll or fly state. Entering that state turns those values, plus the terrain under the ball, into
 * a starting velocity held in the shared physics record. While the state is active, every tick
 * runs updatePosition. That method integrates gravity, terrain friction and drag, and a pull
 * toward the cup in sub-steps capped in time and distance, and it asks the record to handle ground
 * bounces, wall reflections, rim deflections and stopping times. The flight, out-of-bounds and
 * sink flags are shared between the states and the integrator, and they decide which listener
 * events fire when the state exits. Terrain type, drag, friction and bounciness all come from a
 * string tag on the ground mesh under a position.
 */
package com.oblario.golfchallenge;

import com.pelvano.lgengine.LgMath;
import com.pelvano.lgengine.LgPlane3d;
import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.LgTriangle3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgfsm.LgEmitter;
import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lgfsm.LgLevel;
import com.pelvano.lgengine.lgobject.LgGround;
import com.pelvano.lgengine.lgobject.LgGroundMesh;
import com.pelvano.lgengine.lgobject.LgMaterial;
import com.pelvano.lgengine.lgobject.LgModel;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.lgengine.lgobject.LgSound;

import java.util.Vector;

public class WtgcBall extends LgFsm
{
    
    // -------------------------------------------------------------------------
    // These are the DRAG coefficients for the different terrain types
    // They represent the amount of lost velocity due to interactions with the grass
    // ------------------------------------------------------------------------


    private static final float DEFAULT_DRAG_COEFFICIENT = 0.01f;
    /**
     * Each coefficient scales the negated velocity into a drag acceleration in updatePosition;
     * with the green value a velocity of (10,0,0) gives a drag of (-2,0,0).
     */
    private static final float GREEN_DRAG_COEFFICIENT = 0.2f;
    private static final float FRINGE_DRAG_COEFFICIENT = 0.7f;
    private static final float ROUGH_DRAG_COEFFICIENT = 1.0f;
    private static final float SAND_DRAG_COEFFICIENT = 2.0f;
    private static final float ROCK_DRAG_COEFFICIENT = 0.1f;
    private static final float PLANTER_DRAG_COEFFICIENT = 3.0f;


    /**
     * Set by the constructor to the most recently built ball; the ground-collision listener,
     * cleanupNoLevelPurge and updatePosition all reach the ball through it, so with several balls
     * alive they act on the newest one.
     */
    public static WtgcBall THIS;                // a static handle to current ball...
    public Lg3dObject ball3dObject; // this is the WT object used by rendering engine...designers can adjust position, visibility etc. of this object
    /**
     * An instance field, so each ball can differ. updatePosition uses it for the sink test, the
     * bobble test and the ring in which a rolling ball is pulled toward the cup; bobble uses it as
     * the radius of the rim circle.
     */
    public float HOLE_RADIUS = 0.5f;      // the hole radius (in world units)
    public float BALL_RADIUS = 0.15f;       // the ball radius (in world units)
    /**
     * capUpdateDistance shortens a sub-step so that speed times time stays within this distance; a
     * flying ball is allowed ten times the value, 5 units.
     */
    public static final float MAX_UPDATE_DISTANCE = 0.5f;  // this is used to keep the highly non-linear integration "somewhat" in check while determining the position of the ball
    /**
     * Example: a putt power of 40 gives a starting speed of 30, before any terrain power noise.
     */
    public static final float VELOCITY_SCALAR = 0.75f;     // scales putt power into ball velocity
    /**
     * FlyState sets the start speed to sqrt(power / this) × this, so power 25 gives 50 and power
     * 100 gives 100; speed grows more slowly than power.
     */
    public static final float CHIP_VELOCITY_SCALAR = 100.0f;

    /**
     * Used as the Y of the gravity vector, and also as the signed factor of the friction
     * magnitude, which makes that magnitude negative so it acts against the motion.
     */
    public static final float GRAVITY_ACCELERATION = -98.0f;   // force of gravity in world units
    /**
     * A tick longer than this is simulated as only 33 ms, so a slow frame slows the ball down
     * instead of making it jump.
     */
    public static final float MAX_TIME_INTERVAL = 33.0f;       // in ms...longer update intervals are clamped to this
    /**
     * Squared speed, about 0.3 in speed. Below it a bounce ends the flight, and a slow ball on a
     * gentle enough slope stops.
     */
    public static final float MIN_SQUARED_VELOCITY = 0.09f;
    /**
     * In flight this replaces the terrain drag: a velocity of 50 gets a drag acceleration of 5
     * against it.
     */
    public static final float WIND_RESISTANCE = 0.10f;         // drag coefficient used while the ball is in flight
    public static final float MAX_CHIP_ANGLE = 90.0f;
    /**
     * Chip effect from 0 to 100 is mapped linearly onto the range from this floor to the ceiling,
     * and 90 minus the result becomes the chip angle.
     */
    public static final float CHIP_ANGLE_FLOOR = 10.0f;
    public static final float CHIP_ANGLE_CEILING = 80.0f;
    /**
     * While flying, the apex shortening in updateFlightTime is tried only when the projected
     * vertical speed is below this magnitude.
     */
    public static final float VERTICAL_VELOCITY_FLOOR = 5.0f;
    /**
     * The stop test compares slope-parallel gravity with twice the friction magnitude. On a flat
     * green the friction is about -9.6, so the ball stays put where the parallel gravity is under
     * about 19.2.
     */
    public static final float STATIC_FRICTION_FACTOR = 2.0f;    // static friction is this many times the dynamic friction
    // -----------------------------------------------------------------
    // Terrain type codes
    // -----------------------------------------------------------------
    public static final int TERRAIN_TYPE_INVALID_POLY = -99;
    public static final int TERRAIN_TYPE_UNKNOWN = -1;
    public static final int TERRAIN_TYPE_GREEN = 0;
    public static final int TERRAIN_TYPE_FRINGE = 1;
    public static final int TERRAIN_TYPE_ROUGH = 2;
    public static final int TERRAIN_TYPE_SAND = 3;
    public static final int TERRAIN_TYPE_WATER = 4;
    public static final int TERRAIN_TYPE_INVALID = 5;
    public static final int TERRAIN_TYPE_ROCK = 6;
    public static final int TERRAIN_TYPE_PLANTER = 7;
    
    
    /**
     * Compared with a squared distance, so the camera moves only once the ball is more than 10
     * units from the player.
     */
    public static final float MIN_CAMERA_DISTANCE = 100.0f;
    /**
     * The camera is placed this far to the side of the cup and 20 units above it.
     */
    public static final float CAMERA_WATCH_OFFSET_DISTANCE = 20.0f;
    
    /**
     * Compared with the speed at the start of a sub-step: a ball inside the cup radius below this
     * sinks, and at or above it the ball is deflected off the rim.
     */
    public static final float BOBBLE_THRESHOLD = 25.0f ;
    
    /**
     * Volume falls linearly with squared distance from the player. At 40 units it is 100 - 100 ×
     * 1600/16000 = 90 percent, and from about 126 units on it sits at the 1 percent floor.
     */
    public static final float MAX_SOUND_DISTANCE_SQUARED = 16000.0f;
    /**
     * Compared with the squared rebound speed across the ground, so the impact sound plays only
     * for a rebound of 10 or more.
     */
    public static final float MIN_BOUNCE_SOUND_SPEED = 100.0f;
    
    /**
     * Cleared when a state is entered and set by updatePosition when a slow ball reaches the cup;
     * exitState reads it to fire the sink event.
     */
    public boolean bSankTheShot;
    
    private static final float MAX_WRAP_VELOCITY = 10.0f;
    private static final String MODEL_FILE = "res/common/models/golfball.wt";
    private static final String BALL_OBJECT_NAME = "Ball";
    
    
    
    /**
     * Example: a wall-normal speed of 4 into the wall leaves the wall at 2.
     */
    static final float REFLECTION_LOSS = 0.5f;   // when we reflect off a wall...we suffer some velocity loss...this is how much (1.0 = 0%...0.5 = 50% etc)
    
    /**
     * Serves both as the distance within which two triangle vertices count as shared and as the
     * smallest height step that counts as a wall.
     */
    static final float VERT_TOLERANCE = 0.05f;  // this is tolerance for detecting when the ball hits something
    
    private static final String name = "WtgcBall";

    // as we stroke the ball...we add some error to the swing in case we hit roughs or sands
    private static float ANGLE_NOISE = 0.0f; // in degrees
    /**
     * With the noise values at zero, getShotPower draws a factor between 100 and 100 percent and
     * getHeadingNoise a stray of zero, so neither changes the shot.
     */
    private static float SAND_POWER_NOISE = 0.0f; // in percent
    private static float ROUGH_POWER_NOISE = 0.0f; // in percent
    private static float CROSS_TIME_FUDGE_FACTOR = 1.1f;


    private static float SEAM_TRAVEL_MIN_VELOCITY_SQUARED = 1.0f;

    /**
     * True while the ball is airborne. FlyState sets it, doBounceCheck clears it when the ball
     * settles, and a drop off a ledge or a rim bobble sets it again. It picks the rolling or
     * flying branch of every sub-step, and whether setPosition snaps the ball to the ground.
     */
    boolean bInFlight;
    /**
     * Set by cleanupNoLevelPurge and cleared by each new shot; while it is set, exitState skips
     * the sink, stop and out-of-bounds events and fires only the reset.
     */
    boolean bPurgeNoReset;
    
    private LgModel ballModel;
    /**
     * Written by putt and chip and read when the next state is entered; FlyState overwrites
     * strokeEffect with its remapped angle, so before that it holds the raw input.
     */
    float strokePower;
    float strokeEffect;
    /**
     * Shared by both states and by updatePosition; the constructor gives it only current position,
     * new position and velocity points, and the remaining fields are filled in during the first
     * shot.
     */
    DynamicObject dynObj; // holds the state used by the physics calculations
    /**
     * Holds WtgcBallEventListener entries; each fire method walks it in insertion order, so a
     * listener added twice is notified twice.
     */
    private Vector ballEventListenerList = new Vector();
    /**
     * Cleared by each shot so the camera moves beside the cup at most once per shot.
     */
    private boolean bViewHasSwitched;
    /**
     * Set when the ball bobbles off the rim or comes within 1.75 cup radii while rolling; cleared
     * by each shot and read through wasShotClose.
     */
    private boolean bShotWasClose;
    
    
    
    LgEmitter waterEmitter; // (splash)
    
    
    LgSound splashSound;
    LgSound chipRoughSound;
    LgSound chipSandSound;
    LgSound puttSound;
    private LgSound sinkSound;
    LgSound knockSound;
    LgSound knockQuietSound;
    LgSound hitFlagSound;
    LgSound softImpactSound;
    
    /**
     * Set when the integrator finds no ground triangle or no exit edge at a wall, and cleared when
     * a state is entered; exitState then fires the out-of-bounds and reset events only.
     */
    boolean bBallOutOfBounds;

    
    
    // -------------------------------------------------------------------------------
    // Dynamic object is a storage container for the data used in physics calculations
    // -------------------------------------------------------------------------------
    private class DynamicObject
    {
        public LgPoint3d currentPosition;   // the position of the ball now
        public LgPoint3d oldPosition;       // the old position of the ball
        /**
         * Written by getNewPosition on every sub-step; the next ground triangle is looked up under
         * it.
         */
        public LgPoint3d newPosition;   // the position of the ball after it (or if!) moves
        
        
        public LgPoint3d velocity;          // the CURRENT velocity of the carried object
        /**
         * Result of updateVelocity. Bounce, reflection and slowdown code may replace it, and
         * updatePosition adopts it as velocity at the end of each sub-step.
         */
        public LgPoint3d newVelocity;       // the projected velocity of the object
        
        /**
         * Recomputed from velocity at the top of every sub-step; capUpdateDistance divides by it,
         * and the bobble test compares it with BOBBLE_THRESHOLD.
         */
        public float velocityMagnitude;     // our total velocity at top of state update
        
        /**
         * Milliseconds. updateVelocity integrates over it, and updatePosition subtracts it from
         * the remaining tick, so every routine that shortens it also shortens the sub-step.
         */
        public float newDeltaTime;          // the projected TIME STEP for the ball's velocity integration
        
        /**
         * doBounceCheck calls it at every ground hit in flight, so a state must attach its
         * listener before its first update runs.
         */
        public DynamicObjectEventListener eventListener; // this is the ball's way of getting event info
        
        public void removeDynamicObjectEventListener(DynamicObjectEventListener l)
        {
            // The single slot is cleared whatever listener is passed.
            eventListener = null;
        }
        
        
        
        // --------------------------------------------------------------
        // returns the time at which the move crosses the given edge of the triangle
        // -------------------------------------------------------------------------
        public float getCrossingTime(LgTriangle3d oldTriangle, LgPoint3d oldPosition,
                                              LgPoint3d newPosition, float deltaTime, int exitEdge)
        {
            LgObject.assert_(exitEdge != -1, "WtgcBall:DynamicObject:getCrossingTime: can't find exit edge.");
            if (exitEdge == -1)
                {int debugBreak = 1;}
            
            // make "Zero" the same for all y values thus playing it safe
            oldPosition.setY(0.0f);
            newPosition.setY(0.0f);
            
            // Both points passed in are the caller's own objects and have just had their heights
            // zeroed, so the crossing is found in the ground plane. The time is the share of
            // deltaTime up to the crossing, measured along X, or along Z when X does not change.
            LgPoint3d crossingPoint = oldTriangle.getCrossingPoint2d(exitEdge, oldPosition, newPosition);
            LgPoint3d changeVector = newPosition.subtract(oldPosition);
            float newDeltaTime;
            if (changeVector.getX() != 0.0f)
                {
                    float changeOfX = crossingPoint.getX() - oldPosition.getX();
                    // Example: old X 0, new X 2, crossing X 0.5 and deltaTime 20 give 20 × 0.5 / 2
                    // = 5.
                    newDeltaTime = (deltaTime * changeOfX) / changeVector.getX();
                }
            else
                {
                    LgObject.assert_(changeVector.getZ() != 0.0f, "WtgcBall:DynamicObject:getCrossingTime: zero magnitude move vector.");
                    float changeOfZ = crossingPoint.getZ() - oldPosition.getZ();
                    newDeltaTime = (deltaTime * changeOfZ) / changeVector.getZ();
                }
            
            
            return newDeltaTime;
        }
        
        public void copyFrom(DynamicObject from)
        {
            // Assigns references, so afterwards both records share the same point objects;
            // newVelocity and eventListener are not transferred.
            currentPosition = from.currentPosition;
            oldPosition = from.oldPosition;
            newPosition = from.newPosition;
            velocity = from.velocity;
            velocityMagnitude = from.velocityMagnitude;
            newDeltaTime = from.newDeltaTime;
        }
        
        public void copyTo(DynamicObject to)
        {
            // Same reference sharing as copyFrom, in the other direction.
            to.currentPosition = currentPosition;
            to.oldPosition = oldPosition;
            to.newPosition = newPosition;
            to.velocity = velocity;
            to.velocityMagnitude = velocityMagnitude;
            to.newDeltaTime = newDeltaTime;
        }


        public void addDynamicObjectEventListener(DynamicObjectEventListener l)
        {
            eventListener = l;
        }

        public void updateVelocity(LgPoint3d acceleration, LgPoint3d dragAcceleration)
        {
            // The ×1000 and ×0.001 cancel on the old velocity, so the net result is velocity +
            // (acceleration + dragAcceleration) × newDeltaTime / 1000. Example: gravity of -98
            // over 10 ms lowers the Y velocity by 0.98.
            newVelocity = velocity.multiply(1000.0f);          // in unit/s
            newVelocity = newVelocity.add(acceleration.multiply(newDeltaTime));
            newVelocity = newVelocity.add(dragAcceleration.multiply(newDeltaTime));
            
            newVelocity = newVelocity.multiply(0.001f);// in unit/ms
        }


        // -------------------------------------------------------------------------
        // if any velocity component changes sign, shorten the time step to the
        // moment it reaches zero
        // -------------------------------------------------------------------------
        public void updateRollTime(LgPoint3d acceleration, LgPoint3d dragAcceleration)
        {
            float xStopTime = 999.0f;
            float zStopTime = 999.0f;
            float yStopTime = 999.0f;
            boolean bReEvaluateTime = false;
            
            // A product below zero means the component changed sign during the step, so
            // integrating the whole step would carry the ball past the moment that component
            // reached zero.
            if ((newVelocity.getX() * velocity.getX()) < 0.0f)
                {
                    // Time in seconds for the component to reach zero under constant acceleration:
                    // velocity 2 against a total acceleration of -10 gives 0.2.
                    xStopTime =  (0.0f - velocity.getX()) / (acceleration.getX() + dragAcceleration.getX());
                    bReEvaluateTime = true;
                }
            if ((newVelocity.getY() * velocity.getY()) < 0.0f)
                {
                    yStopTime =  (0.0f - velocity.getY()) / (acceleration.getY() + dragAcceleration.getY());
                    bReEvaluateTime = true;
                }
            if ((newVelocity.getZ() * velocity.getZ()) < 0.0f)
                {
                    zStopTime =  (0.0f - velocity.getZ()) / (acceleration.getZ() + dragAcceleration.getZ());
                    bReEvaluateTime = true;
                }
            
            if (bReEvaluateTime)
                {
                    // The earliest zero crossing wins and is converted to milliseconds (0.2
                    // becomes 200), and the velocity is recomputed for that shorter step.
                    // Components that did not flip keep 999 and never win against one that did.
                    newDeltaTime = isLeast(xStopTime, yStopTime, zStopTime) * 1000.0f;
                    updateVelocity(acceleration, dragAcceleration);
                }
        }

        // -------------------------------------------------------------------------
        // shortens the time step to the top of the flight arc
        // -------------------------------------------------------------------------
        public void updateFlightTime(LgPoint3d acceleration, LgPoint3d dragAcceleration)
        {
            float yStopTime = 999.0f;
            // Only a sign change of the vertical velocity, the top of the arc, shortens the step;
            // the values read are those of the ball's record, which is this object when called
            // through dynObj.
            if ((WtgcBall.this.dynObj.velocity.getY() * WtgcBall.this.dynObj.newVelocity.getY()) < 0.0f)
                {
                    yStopTime =  (0.0f - WtgcBall.this.dynObj.velocity.getY()) / (acceleration.getY() + dragAcceleration.getY());
                    yStopTime = (yStopTime * 1000.0f);
                    newDeltaTime = yStopTime;
                    // re-calculate final velocity
                    updateVelocity(acceleration, dragAcceleration);
                }
        }

        public LgPoint3d getAverageVelocity()
        {
            // The mean of start and end velocity is the trapezoid rule that getNewPosition uses
            // for the move.
            LgPoint3d vAve = new LgPoint3d();
            vAve = velocity.add(newVelocity);
            vAve = vAve.multiply(0.5f);
            return vAve;
        }

        public void capUpdateDistance(float maxDist, float deltaTime)
        {
            // Example: at speed 30, a 33 ms step would move 0.99, over a 0.5 cap, so the step
            // becomes 0.5/30 × 1000 ≈ 16.7 ms; otherwise the whole remaining time is used. At
            // speed zero the test is false and the full time is kept.
            if (((deltaTime/1000.0f) * WtgcBall.this.dynObj.velocityMagnitude) > maxDist)
                {
                    newDeltaTime = (maxDist / WtgcBall.this.dynObj.velocityMagnitude) * 1000.0f;
                }
            else
                {
                    newDeltaTime = deltaTime;
                }
        }


        /**
         * Called only in flight, after the move; returns false once the ball has settled. If the
         * new position is below the triangle's plane, it finds the fraction of the move where the
         * path met the ground and reruns the integration up to that time. It then places the ball
         * on the ground there and splits the velocity into parts along and across the plane, so
         * that a BOUNCE answer reflects the across part, scaled by the terrain's bounce
         * coefficient.
         */
        public boolean doBounceCheck(LgTriangle3d triangle, LgTriangle3d oldTriangle, LgPoint3d velocityAve,
                                              LgPoint3d gravity, LgPoint3d dragAcceleration)
        {

            // do the bounce...check we are *on* the current triangle
            float currentHeight = triangle.getPlane().getDistanceY(currentPosition.getX(), currentPosition.getZ());
            oldTriangle.getPlane().getDistanceY(oldPosition.getX(), oldPosition.getZ());

            boolean bStillInFlight = true;
            if (currentPosition.getY() < currentHeight)
                {
                    // figure out our new velocity based on how fast we are going into the terrain...
                    if (velocityAve.getY() == 0.0f)
                        {
                            // With no average vertical motion there is no impact time to find, so
                            // the ball is simply declared landed.
                            bStillInFlight = false;
                        }
                    else
                        {
                            float lamdas = 0.0f;
                            
                            if (triangle.isEqual(oldTriangle))
                                {
                                    // Fraction of the old-to-new segment at which it meets the
                                    // plane; it scales the step time below.
                                    lamdas = triangle.getPlane().getLineSegmentIntersection(oldPosition, newPosition);
                                }
                            else
                                {
                                    // the move crossed into another triangle: pick the intersection
                                    // depending on which of the two planes is flatter
                                    float lambdaNew = triangle.getPlane().getLineSegmentIntersection(oldPosition, newPosition);
                                    float lambdaOld = oldTriangle.getPlane().getLineSegmentIntersection(oldPosition, newPosition);
                                    // When the new triangle is flatter than the old one (larger
                                    // normal Y), the earlier of the two hits is used, otherwise
                                    // the later.
                                    if (triangle.getPlane().getNormal().getY() > oldTriangle.getPlane().getNormal().getY())
                                        {
                                            if (lambdaOld < lambdaNew) lamdas = lambdaOld;
                                            else lamdas = lambdaNew;
                                        }
                                    else
                                        {
                                            if (lambdaOld > lambdaNew) lamdas = lambdaOld;
                                            else lamdas = lambdaNew;
                                        }
                                }
                            
                            // A negative fraction is replaced by 0.01 so the shortened step is
                            // never zero or negative.
                            if (lamdas < 0.0f)  // go tiny...not zero!
                                lamdas = 0.01f;
                            
                            // the time at which the ball reaches the ground
                            float intersectHeight = WtgcBall.this.dynObj.newDeltaTime * lamdas;
                            
                            // Example: a 20 ms step with fraction 0.25 gives an impact 5 ms in.
                            // That becomes the sub-step length, so updatePosition subtracts only 5
                            // ms from the tick.
                            if (intersectHeight != 0.0f)
                                {
                                    newDeltaTime = intersectHeight;
                                    
                                    // re-compute the final velocity based on the *new* time
                                    updateVelocity(gravity, dragAcceleration);
                                    
                                    // this velocity is used to get the average velocity to effect our new position...
                                    velocityAve = velocity.add(newVelocity).multiply(0.5f);             // in unit/ms
                                    
                                    LgPoint3d parallelVelocity = triangle.getPlane().getPlanarComponent(newVelocity);
                                    // The across-plane part is what bounces; the along-plane part
                                    // is kept unchanged.
                                    LgPoint3d perpendicularVelocity = newVelocity.subtract(parallelVelocity);
                                    
                                    // recompute the current position up to the impact time
                                    currentPosition = oldPosition.multiply(1.0f);

                                    // getNewPosition works on the ball's dynObj, which is this
                                    // record, so the move restarts from the old position and
                                    // covers only the time up to impact.
                                    currentPosition = getNewPosition(velocityAve, intersectHeight);
                                    
                                    // put the ball on the ground of the triangle we are entering
                                    currentHeight = triangle.getPlane().getDistanceY(currentPosition.getX(), currentPosition.getZ());
                                    // Setting the height to the plane's height makes the next
                                    // sub-step start on the surface rather than under it.
                                    currentPosition.setY(currentHeight);
                                    
                                    // let the listener react to the ground hit
                                    if (eventListener.doGroundCollision() == DynamicObjectEventListener.BOUNCE)
                                        {
                                            // The coefficient comes from the terrain tag at the
                                            // impact point: on green (0.4) an across speed of -10
                                            // becomes +4.
                                            float groundBounce = getBounceCoefficient(currentPosition);
                                            perpendicularVelocity = perpendicularVelocity.multiply(-1.0f * groundBounce);
                                            
                                            // see if we stop...
                                            float newSquaredVelocity = (float)(perpendicularVelocity.squaredLength());
                                            // A rebound slower than about 0.3 ends the flight and
                                            // zeroes the across part, leaving the ball rolling
                                            // with only its along-plane velocity.
                                            if(newSquaredVelocity < WtgcBall.MIN_SQUARED_VELOCITY)
                                                {
                                                    bStillInFlight = false;
                                                    perpendicularVelocity.setX(0.0f);
                                                    perpendicularVelocity.setY(0.0f);
                                                    perpendicularVelocity.setZ(0.0f);
                                                }
                                            
                                            newVelocity = perpendicularVelocity.add(parallelVelocity);//store it
                                            // This is a squared speed, so the sound needs a
                                            // rebound of 10 or more, and its volume falls off with
                                            // distance from the player.
                                            if(newSquaredVelocity >= WtgcBall.MIN_BOUNCE_SOUND_SPEED)
                                                {
                                                    playSoundAtDistance(softImpactSound);
                                                }
                                        }
                                    else
                                        {
                                            // Any listener answer other than BOUNCE stops all
                                            // motion at the impact.
                                            newVelocity = new LgPoint3d(0.0f, 0.0f, 0.0f);
                                        }
                                }
                            else
                                {
                                    // no intersection time...just reverse the vertical velocity
                                    newVelocity.setY(-1.0f * newVelocity.getY());
                                }
                            
                        }
                }
            return bStillInFlight;
        }


        // ------------------------------------------------------------------------
        // reflects the ball off the wall when it crosses into a higher triangle
        // that shares no vertices with the old one
        // ------------------------------------------------------------------------
        public boolean checkVerticalBounce(boolean bInFlight, LgTriangle3d triangle, LgTriangle3d oldTriangle, LgPoint3d gravity, LgPoint3d dragAcceleration,
                                                    LgPoint3d velocityAve, float maxDist)
        {
            // Returns true only when the ball was reflected off a wall, after which updatePosition
            // pushes it one ball radius along the new velocity. A wall is a move into a triangle
            // that shares no vertex with the old one and whose ground is more than 0.05 higher; a
            // drop of that size instead launches the ball into flight.
            boolean bDidBounce = false;
            if(!oldTriangle.isEqual(triangle))// we moved to a new triangle...now check if we hit a wall
                {
                    LgPoint3d oldPos = WtgcBall.this.dynObj.oldPosition.multiply(1.0f);
                    LgPoint3d newPos = WtgcBall.this.dynObj.newPosition.multiply(1.0f);
                    
                    // oldHeight is the ground height under the old position on the old triangle
                    // newHeight is the ground height under the new position on the new triangle
                    boolean bCheckVerticalBounce = false;
                    float newHeight = triangle.getPlane().getDistanceY(WtgcBall.this.dynObj.newPosition.getX(), WtgcBall.this.dynObj.newPosition.getZ());
                    float oldHeight = oldTriangle.getPlane().getDistanceY(WtgcBall.this.dynObj.oldPosition.getX(), WtgcBall.this.dynObj.oldPosition.getZ());
                    // when rolling always check; in the air only when the move
                    // passes from above the old ground to below the new ground
                    if (bInFlight)
                        {
                            // In the air a wall counts only if the move went from above the old
                            // ground to below the new ground, so a ball passing over a ledge is
                            // not reflected.
                            if (newPos.getY() < newHeight && oldPos.getY() > oldHeight)
                                {
                                    bCheckVerticalBounce = true;
                                }
                            
                        }
                    else
                        {bCheckVerticalBounce = true;}

                    if (bCheckVerticalBounce)
                        {
                            // Triangles that share any vertex are treated as continuous ground,
                            // and no wall is checked between them.
                            int nCommonVerticiesCount = LgTriangle3d.countSharedVerts(triangle, oldTriangle, VERT_TOLERANCE);
                            if (nCommonVerticiesCount == 0)
                                {
                                    LgObject.getEngine().statusString("Crossed a reflection boundry", 1);

                                    // Steps of 0.05 or less are ignored, so slight height
                                    // mismatches between triangles are not walls.
                                    if (Math.abs(newHeight - oldHeight) > VERT_TOLERANCE)

                                        {
                                            if(oldHeight < newHeight)
                                                {
                                                    LgPoint3d reflectNormal = null;
                                                    LgPoint3d reflectionPlaneNormal = null;
                                                    LgPoint3d perpendicularVelocity = null;
                                                    LgPoint3d parallelVelocity = null;
                                                    LgPoint3d newVelocityTemp = null;
                                                    // we crossed to a new triangle above us...reflect the ball
                                                    // back into its *old* triangle
                                                    int exitEdge = oldTriangle.getEdgeCrossing(newPos.getX(), newPos.getZ(), 1e-05f);
                                                    // The exit edge is the edge of the old triangle that
                                                    // the new position lies beyond; without one there is
                                                    // nothing to reflect from, and the ball is declared
                                                    // out of bounds.
                                                    if (exitEdge != -1)
                                                        {
                                                            // Time from the start of the step to the wall, found
                                                            // by proportion along the move.
                                                            float useDeltaTime = getCrossingTime(oldTriangle, oldPos, newPos, newDeltaTime, exitEdge);
                                                            
                                                            reflectNormal = oldTriangle.getEdge(exitEdge);
                                                            // Crossing the returned edge vector with straight up
                                                            // gives a horizontal vector perpendicular to it. It
                                                            // is flipped to face against the motion, so its dot
                                                            // product with the new velocity is never positive
                                                            // afterwards.
                                                            reflectionPlaneNormal = reflectNormal.cross(new LgPoint3d(0.0f, 1.0f, 0.0f));
                                                            reflectionPlaneNormal = reflectionPlaneNormal.unitize();
                                                            if(reflectionPlaneNormal.dot(WtgcBall.this.dynObj.newVelocity) > 0.0f)
                                                                reflectionPlaneNormal = reflectionPlaneNormal.multiply(-1.0f);
                                                            
                                                            
                                                            // re-calc. velocity relative to the *new* time-to-hit the reflection plane
                                                            WtgcBall.this.dynObj.newVelocity = WtgcBall.this.dynObj.velocity.multiply(1000.0f);         // in unit/s
                                                            // Same integration as updateVelocity, but over the
                                                            // time to the wall: the net change is (gravity +
                                                            // drag) × useDeltaTime / 1000.
                                                            WtgcBall.this.dynObj.newVelocity = WtgcBall.this.dynObj.newVelocity.add(gravity.multiply(useDeltaTime));
                                                            WtgcBall.this.dynObj.newVelocity = WtgcBall.this.dynObj.newVelocity.add(dragAcceleration.multiply(useDeltaTime));
                                                            WtgcBall.this.dynObj.newVelocity = WtgcBall.this.dynObj.newVelocity.multiply(0.001f);           // in unit/ms
                                                            
                                                            // this velocity is used to get the average velocity to effect our new position...
                                                            velocityAve = WtgcBall.this.dynObj.velocity.add(WtgcBall.this.dynObj.newVelocity).multiply(0.5f);                    // in unit/ms
                                                            
                                                            // now we want to reflect the final velocity...which is what the bounce means in the first place!
                                                            perpendicularVelocity = reflectionPlaneNormal.multiply(-1.0f * WtgcBall.this.dynObj.newVelocity.dot(reflectionPlaneNormal));
                                                            // perpendicularVelocity is the reversed normal part
                                                            // of the velocity, so adding it to the velocity
                                                            // cancels the normal part and leaves the motion
                                                            // along the wall.
                                                            parallelVelocity = WtgcBall.this.dynObj.newVelocity.add(perpendicularVelocity);
                                                            
                                                            // move the ball up to the reflection point
                                                            WtgcBall.this.dynObj.currentPosition = WtgcBall.this.dynObj.oldPosition.multiply(1.0f);
                                                            // The ball is moved from the old position only as
                                                            // far as the wall.
                                                            WtgcBall.this.dynObj.currentPosition = getNewPosition(velocityAve, useDeltaTime);

                                                            // Example: along-wall velocity plus half the
                                                            // reversed normal part means a ball moving at
                                                            // (0,0,-4) into a wall facing +Z leaves at (0,0,2).
                                                            WtgcBall.this.dynObj.newVelocity = parallelVelocity.add(perpendicularVelocity.multiply(REFLECTION_LOSS));
                                                            // The sub-step shrinks to the time of the hit, so
                                                            // the rest of the tick is integrated from the wall.
                                                            WtgcBall.this.dynObj.newDeltaTime = useDeltaTime;

                                                            // change triangle pointer for *this* sub-update
                                                            triangle = WtgcBall.this.getGround().getTriangle(WtgcBall.this.dynObj.currentPosition);
                                                            
                                                            // clatter...
                                                            if (bInFlight)
                                                                knockSound.play();
                                                            else
                                                                knockQuietSound.play();
                                                            bDidBounce = true;
                                                        }
                                                    else
                                                        {
                                                            // no exit edge found...treat the ball as out of bounds
                                                            bBallOutOfBounds = true;
                                                        }
                                                }
                                            else
                                                {
                                                    if(newPosition.getY() < newHeight)
                                                        {int debugBreak = 1;}
                                                    // dropping down to a lower triangle...the ball becomes airborne
                                                    WtgcBall.THIS.setInFlight(true);

                                                }
                                        }
                                }
                        }
                }

            

            return bDidBounce;
        }

        // -------------------------------------------------------------------------
        // deflects the ball off the rim of the cup
        // -------------------------------------------------------------------------
        public void bobble(LgPoint3d holePosition)
        {
            // work in the XZ plane relative to the hole
            holePosition.setY(0.0f);

            // Ball position relative to the cup centre, in the horizontal plane; the cup point
            // passed in has already had its height zeroed, which changes the caller's object.
            LgPoint3d ballPos2d = currentPosition.multiply(1.0f);
            ballPos2d = ballPos2d.subtract(holePosition);
            ballPos2d.setY(0.0f);
            LgPoint3d tempVelocity = new LgPoint3d(velocity);
            tempVelocity.setY(0.0f);
            // find where the path of the ball meets the rim
            LgPoint3d impactPoint = new LgPoint3d();
            // A path with no X movement meets the rim at the same X, with Z from the circle
            // equation; a negative radicand, where |X| exceeds the cup radius, is clamped to zero.
            if (tempVelocity.getX() == 0.0f)
                {
                    impactPoint.setX(ballPos2d.getX());
                    float impactZ = (HOLE_RADIUS * HOLE_RADIUS) - (impactPoint.getX() * impactPoint.getX());
                    if (impactZ < 0.0f)
                        {
                            impactZ = 0.0f;
                        }
                    impactZ = (float)Math.sqrt(impactZ);
                    impactPoint.setZ(impactZ);
                    //don't allow impactpoint to face us
                    if (tempVelocity.dot(impactPoint) < 0.0f)
                        {
                            // The rim point is taken ahead of the ball, where the velocity points
                            // outward through the rim.
                            impactPoint.setZ(-1.0f * impactPoint.getZ());
                        }
                }
            else
                {
                    // slope of ray
                    float slope = (tempVelocity.getZ() / tempVelocity.getX());
                    // Writes the path as z = slope × x + intercept and substitutes it into x² + z²
                    // = R², which gives a quadratic in x with the three coefficients below.
                    float yIntercept = (ballPos2d.getZ()) - (slope * ballPos2d.getX());
                    float quadA = 1.0f + (slope * slope);
                    float quadB = 2.0f * slope * yIntercept;
                    float quadC = (yIntercept * yIntercept) - (HOLE_RADIUS * HOLE_RADIUS);
                    float discriminant = (float)Math.sqrt((quadB * quadB) - (4 * quadA * quadC));
                    // The + root is tried first and replaced by the − root if it lies behind the
                    // direction of travel.
                    impactPoint.setX((-quadB + discriminant) / (2.0f * quadA));
                    impactPoint.setZ((impactPoint.getX() * slope) + yIntercept);
                    //don't allow impactpoint to face us
                    if (tempVelocity.dot(impactPoint) < 0.0f)
                        {
                            impactPoint.setX((-quadB - discriminant) / (2.0f * quadA));
                            impactPoint.setZ((impactPoint.getX() * slope) + yIntercept);
                        }
                }
            
            // Unit outward normal of the rim at the impact; the velocity is split into a part
            // along this normal and a part along the rim.
            LgPoint3d unitImpactPoint = impactPoint.unitize();
            LgPoint3d perpendicularVelocity = unitImpactPoint.multiply(-1.0f * tempVelocity.dot(unitImpactPoint));
            LgPoint3d parallelVelocity = tempVelocity.add(perpendicularVelocity);
            float perpendicularContribution = (float)perpendicularVelocity.length();
            
            float oldYVelocity = velocity.getY();
            
            // Keeps the along-rim motion and sends a quarter of the outward part back inward,
            // while half of the outward speed is added as upward speed. Example: heading (4,0,0)
            // straight at the rim point (R,0,0), the ball leaves with (-1, oldY + 2, 0).
            velocity = perpendicularVelocity.multiply(0.25f).add(parallelVelocity);
            velocity.setY(oldYVelocity + (perpendicularContribution * 0.5f));
            
            hitFlagSound.play();
            
        }

    }

    /**
     * Attached to the physics record by each state on entry and detached on exit; doBounceCheck
     * consults it at every impact during flight.
     */
    private class BallDynamicObjectEventListener extends DynamicObjectEventListener
    {
        public int doGroundCollision()
        {
            int doBounce = BOUNCE;
            // The terrain is read at the ball object's position, so the object is moved to the
            // impact point first.
            ball3dObject.setPosition(dynObj.currentPosition);
            int terrainType = THIS.getTerrainType();
            // Water is detected at the impact point, so a ball that bounces across water splashes
            // at each contact.
            if (terrainType == TERRAIN_TYPE_WATER)
                {
                    // splash
                    WtgcBall.this.waterEmitter.setMaterial(LgMaterial.WHITE_MATERIAL);
                    // The splash is placed 3 units above the impact point before it starts.
                    WtgcBall.this.waterEmitter.emitter3dObj.setPosition(WtgcBall.this.dynObj.currentPosition.add(new LgPoint3d(0.0f, 3.0f, 0.0f)));
                    WtgcBall.this.waterEmitter.start(10);
                    // Splash volume depends on the distance from the player, not from the camera.
                    playSoundAtDistance(splashSound);
                }
            
            // Always BOUNCE, so water splashes and the ball still bounces.
            return doBounce;
        }


    }

    /**
     * Putt state. Entry turns stroke power into a velocity along the ground, each tick runs
     * updatePosition until it returns false, and exit reports the outcome.
     */
    private class RollState extends LgFsmState
    {
        private boolean bInState;
        private BallDynamicObjectEventListener listener;

        RollState()
        {
            bInState = true;
            listener  = new BallDynamicObjectEventListener();
        }

        public void enterState()
        {
            // copy ball position into the physics state
            WtgcBall.this.dynObj.currentPosition.setX(ball3dObject.getPosition().getX());
            WtgcBall.this.dynObj.currentPosition.setY(ball3dObject.getPosition().getY());
            WtgcBall.this.dynObj.currentPosition.setZ(ball3dObject.getPosition().getZ());

            // Example: power 40 becomes speed 30; getShotPower may then lower it on rough or sand.
            WtgcBall.this.dynObj.velocityMagnitude = WtgcBall.this.strokePower * VELOCITY_SCALAR;

            WtgcBall.this.dynObj.velocityMagnitude = getShotPower(WtgcBall.this.dynObj.velocityMagnitude);

            // project the forward vector onto the plane of the ground triangle
            LgTriangle3d triangle = WtgcBall.this.getGround().getTriangle(WtgcBall.this.ball3dObject.getPosition());
            LgObject.assert_(triangle != null, "WtgcBall:RollState:enterState: ball on invalid triangle.");
            // The ball's facing is projected onto the plane of the ground triangle and unitized,
            // so the putt follows the slope and starts at exactly the computed speed.
            WtgcBall.this.dynObj.velocity = triangle.getPlane().getPlanarComponent(WtgcBall.this.ball3dObject.getForwardVector());
            WtgcBall.this.dynObj.velocity = WtgcBall.this.dynObj.velocity.unitize();

            // add any heading noise from the terrain
            WtgcBall.this.dynObj.velocity =
                WtgcBall.this.dynObj.velocity.add(getHeadingNoise(WtgcBall.this.dynObj.velocity));
            // Noise is added to the unit heading and the result is unitized again before scaling,
            // so noise changes only the direction, not the speed.
            WtgcBall.this.dynObj.velocity = WtgcBall.this.dynObj.velocity.unitize();
            WtgcBall.this.dynObj.velocity = WtgcBall.this.dynObj.velocity.multiply(WtgcBall.this.dynObj.velocityMagnitude);

            // Must come before the first update, because ground-hit handling calls this listener.
            WtgcBall.this.dynObj.addDynamicObjectEventListener(listener);



            // Flags from an earlier shot are cleared so exitState reports only this shot.
            WtgcBall.this.bSankTheShot = false;
            WtgcBall.this.bBallOutOfBounds = false;

            // sound
            WtgcBall.this.puttSound.play();

            
        }

        /**
         * The order matters. The listener is detached first. Then, unless the shot was purged,
         * either the out-of-bounds event fires or the stop event fires (preceded by the sink event
         * when the ball went in). The reset event fires in every case.
         */
        public void exitState()
        {
            WtgcBall.this.dynObj.removeDynamicObjectEventListener(listener);
            if(!bPurgeNoReset)
                {
                    if(WtgcBall.this.bBallOutOfBounds)
                        {WtgcBall.this.fireDoBallOutOfBounds();}
                    else
                        {
                            if(WtgcBall.this.bSankTheShot)
                                {WtgcBall.this.fireDoSankShot();}
                            WtgcBall.this.fireDoStopRollingEvent();
                        }
                }
            WtgcBall.this.fireDoResetBallEvent();
        }

        public boolean inState(float deltaTime)
        {
            // The state lasts while updatePosition returns true; false ends the shot.
            return WtgcBall.this.updatePosition(deltaTime);
        }
    }

    /**
     * Chip state. Entry builds a launch velocity from stroke power and effect along the player's
     * horizontal facing, marks the ball airborne, and plays a sand or rough sound depending on the
     * lie.
     */
    private class FlyState extends LgFsmState
    {
        boolean bInState;
        private BallDynamicObjectEventListener listener;

        FlyState()
        {
            bInState = true;
            listener = new BallDynamicObjectEventListener();
        }

        public void enterState()
        {
            WtgcBall.this.dynObj.currentPosition.setX(ball3dObject.getPosition().getX());
            WtgcBall.this.dynObj.currentPosition.setY(ball3dObject.getPosition().getY());
            WtgcBall.this.dynObj.currentPosition.setZ(ball3dObject.getPosition().getZ());

            // Square-root scaling: power 25 gives sqrt(0.25) × 100 = 50.
            WtgcBall.this.dynObj.velocityMagnitude = (float)Math.sqrt(WtgcBall.this.strokePower / CHIP_VELOCITY_SCALAR) * CHIP_VELOCITY_SCALAR;

            WtgcBall.this.dynObj.velocityMagnitude = getShotPower(WtgcBall.this.dynObj.velocityMagnitude);

            // Scale strokeEffect from 0-100 range to CHIP_ANGLE_FLOOR-CHIP_ANGLE_CEILING range.
            WtgcBall.this.strokeEffect = (WtgcBall.this.strokeEffect * (CHIP_ANGLE_CEILING - CHIP_ANGLE_FLOOR) / 100 + CHIP_ANGLE_FLOOR);
            // This angle is from the vertical, so sin gives the horizontal part and cos the
            // vertical part below; a high effect gives a low chip angle and a steeper shot.
            float chipAngle = 90.0f - WtgcBall.this.strokeEffect;
        
            // The direction comes from the player object's facing, not the ball's, with its height
            // removed before unitizing.
            LgPoint3d chipDirection = new LgPoint3d(WtgcPlayer.THIS.player3dObject.getForwardVector());
            chipDirection.setY(0.0f);
            chipDirection = chipDirection.unitize();

            // add in any noise
            chipDirection = chipDirection.add(getHeadingNoise(chipDirection));
            // The heading noise lies in the horizontal plane, so the direction stays flat after
            // unitizing again.
            chipDirection = chipDirection.unitize();



            // Example: effect 50 maps to 50 × 70/100 + 10 = 45, so chipAngle is 45 and speed
            // splits evenly between the two directions. Effect 0 gives chipAngle 80 and effect 100
            // gives chipAngle 10.
            WtgcBall.this.dynObj.velocity = chipDirection.multiply(WtgcBall.this.dynObj.velocityMagnitude * LgMath.sin(chipAngle));
            WtgcBall.this.dynObj.velocity.setY(WtgcBall.this.dynObj.velocityMagnitude * LgMath.cos(chipAngle));

            WtgcBall.this.bSankTheShot = false;
            WtgcBall.this.bBallOutOfBounds = false;
            // Set before the first update so updatePosition takes the flight branch at once.
            WtgcBall.this.bInFlight = true;

            WtgcBall.this.dynObj.addDynamicObjectEventListener(listener);


            // sound
            int terrainType = WtgcBall.this.getTerrainType();
            // The terrain is read at the ball's resting position, before the shot moves it.
            if (terrainType == TERRAIN_TYPE_SAND)
                WtgcBall.this.chipSandSound.play();
            else
                WtgcBall.this.chipRoughSound.play();

        }

        /**
         * Same reporting order as the roll state: detach, then the outcome events unless purged,
         * then the reset.
         */
        public void exitState()
        {
            WtgcBall.this.dynObj.removeDynamicObjectEventListener(listener);
            if(!bPurgeNoReset)
                {
                    if(WtgcBall.this.bBallOutOfBounds)
                        {WtgcBall.this.fireDoBallOutOfBounds();}
                    else
                        {
                            if(WtgcBall.this.bSankTheShot)
                                {
                                    WtgcBall.this.fireDoSankShot();
                                }
                            WtgcBall.this.fireDoStopRollingEvent();
                        }
                }

            WtgcBall.this.fireDoResetBallEvent();
        }

        public boolean inState(float deltaTime)
        {
            bInState = WtgcBall.this.updatePosition(deltaTime); 
            return bInState;
        }

    }


    void fireDoSankShot()
    {
        for (int i = 0; i < ballEventListenerList.size(); ++i)
            {
                WtgcBallEventListener objevent = (WtgcBallEventListener)ballEventListenerList.elementAt(i);
                // The ball is hidden inside the loop, once per listener, so with no listener
                // registered it stays visible.
                ball3dObject.setVisibility(false);
                objevent.doSankShot();
            }
    }

    /**
     * Fired on every normal end of a shot, after the sink event when there was one.
     */
    void fireDoStopRollingEvent()
    {
        for (int i = 0; i < ballEventListenerList.size(); ++i)
            {
                WtgcBallEventListener objevent = (WtgcBallEventListener)ballEventListenerList.elementAt(i);
                objevent.doStopRolling();
            }

    }

    /**
     * Fired last by every state exit, including purged and out-of-bounds ones.
     */
    void fireDoResetBallEvent()
    {
        for (int i = 0; i < ballEventListenerList.size(); ++i)
            {
                WtgcBallEventListener objevent = (WtgcBallEventListener)ballEventListenerList.elementAt(i);
                objevent.doResetBall();
            }
    }

    /**
     * Fired instead of the stop event when the ball left the ground mesh or found no wall edge.
     */
    void fireDoBallOutOfBounds()
    {
        for (int i = 0; i < ballEventListenerList.size(); ++i)
            {
                WtgcBallEventListener objevent = (WtgcBallEventListener)ballEventListenerList.elementAt(i);
                objevent.doBallOutOfBounds();
            }
    }


    /**
     * Vector.removeElement removes only the first matching entry.
     */
    public void removeBallEventListener(WtgcBallEventListener l)
    {
        ballEventListenerList.removeElement(l);
    }

    public int getFeetToHole()
    {
        LgPoint3d holePos = WtgcLevel.getCupPosition();
        LgPoint3d ballPos = ball3dObject.getPosition();
        // Heights are zeroed so the distance is measured horizontally.
        holePos.setY(0.0f); // don't care about Y component
        ballPos.setY(0.0f); // don't care about Y component
        LgPoint3d ballToHole = ballPos.subtract(holePos);
        // Example: 3.9 units are 3.9/0.254+0.5 = 15.8, so 15 inches, so 1 foot.
        int feet = (int)((float)ballToHole.length() / 0.254f + 0.5f); //convert world units to inches
        feet = feet / 12; //convert inches to feet
    
        return feet;
    }

    public int getVerticalFeetToHole()
    {
        LgPoint3d holePos = WtgcLevel.getCupPosition();
        LgPoint3d ballPos = ball3dObject.getPosition();
        // Positive when the hole is above the ball.
        int feet = (int)((holePos.getY() - ballPos.getY()) / 0.254f + 0.5f); //convert world units to inches
        // Integer division truncates toward zero: 30 inches gives 2 feet and -14 gives -1.
        feet = feet / 12; //convert inches to feet
    
        return feet;

    }

    /**
     * Moves from the record's current position by average velocity × deltaTime / 1000, and stores
     * the result as the record's new position as well as returning it. Example: an average speed
     * of 30 over 16.7 ms moves 0.5 units.
     */
    public LgPoint3d getNewPosition(LgPoint3d velAve, float deltaTime)
    {
        dynObj.newPosition = dynObj.currentPosition.add(velAve.multiply(deltaTime * 0.001f));
        return dynObj.newPosition;
    }


    public void playSoundAtDistance(LgSound sound)
    {
        // make all distances relative to player, not camera
        LgPoint3d soundVector = dynObj.currentPosition.subtract(WtgcPlayer.THIS.player3dObject.getPosition());
        float dsquared = (float)soundVector.squaredLength();
        // The int cast drops the fraction: 40 units gives 90 and 50 units gives 84.
        int percent = (int)(100.0f - 100.0f * dsquared / MAX_SOUND_DISTANCE_SQUARED);
        if(percent < 1)// never play the sound at 0% volume
            {percent = 1;}

        sound.setVolumePercent(percent);
        sound.play();
    }


    // -------------------------------------------------------------------------
    // rolling friction coefficient of the terrain at the given position
    // -------------------------------------------------------------------------
    private float getFrictionCoefficient(LgPoint3d actualNewPosition)
    {
        // This value is also used when no mesh lies under the point or its tag names another
        // terrain such as water; it is seven times the green value.
        float frictionCoefficient = 0.007f; // default for unknown terrain

        LgGroundMesh mesh = getGround().getMesh(actualNewPosition);
 
        if (mesh != null)
            {
                String terrainType = (String)mesh.getUserDataKey("TerrainType");
                if (terrainType.equalsIgnoreCase("green"))
                    {
                        frictionCoefficient = 0.001f;
                    }
                else if (terrainType.equalsIgnoreCase("fringe"))
                    {
                        frictionCoefficient = 0.0015f;
                    }
                else if (terrainType.equalsIgnoreCase("rough"))
                    {
                        frictionCoefficient = 0.003f;
                    }
                else if (terrainType.equalsIgnoreCase("sand"))
                    {
                        frictionCoefficient = 0.005f;
                    }
                else if (terrainType.equalsIgnoreCase("rock"))
                    {

                        frictionCoefficient = 0.0005f;

                    }
                else if (terrainType.equalsIgnoreCase("planter"))
                    {
                        frictionCoefficient = 0.0075f;

                    }
                
                
            }


        return(frictionCoefficient);
    }

    public int getInchesToHole()
    {
        LgPoint3d holePos = WtgcLevel.getCupPosition();
        LgPoint3d ballPos = ball3dObject.getPosition();
        holePos.setY(0.0f); // don't care about Y component
        ballPos.setY(0.0f); // don't care about Y component
        LgPoint3d ballToHole = ballPos.subtract(holePos);
        // Adding 0.5 before the cast rounds to the nearest inch: 2.54 units gives 10 inches and
        // 2.7 units gives 10.63, so 11.
        int inches = (int)((float)ballToHole.length() / 0.254f + 0.5f); //convert world units to inches
        return inches;
    }

    public int getVerticalInchesToHole()
    {
        LgPoint3d holePos = WtgcLevel.getCupPosition();
        LgPoint3d ballPos = ball3dObject.getPosition();
    
        // Positive when the cup is higher than the ball.
        int inches = (int)((holePos.getY() - ballPos.getY()) / 0.254f + 0.5f); //convert world units to inches
        return inches;
    }

    // ----------------------------------------------------------------------------------
    // random sideways deviation of the heading when hitting from the rough
    // ----------------------------------------------------------------------------------
    LgPoint3d getHeadingNoise(LgPoint3d heading)
    {
        // Stays zero unless the ball lies in the rough, so hits from other lies go straight.
        LgPoint3d noise = new LgPoint3d(0.0f, 0.0f, 0.0f);
        
        int terrainType = getTerrainType();

        if(terrainType == TERRAIN_TYPE_ROUGH)
            {
                // get an angle in the variablility range
                float angle = LgMath.sin(ANGLE_NOISE);
                // pick a random amount within +/- that range
                float strayAmount = LgMath.getRandomFloat(-angle, angle);
                
                // Crossing the heading with a vertical vector gives a sideways vector in the
                // horizontal plane, of length (horizontal heading length × stray); a stray of 0.05
                // on a flat unit heading adds 0.05 sideways.
                LgPoint3d rightVector = new LgPoint3d(0.0f, strayAmount, 0.0f);
                noise = heading.cross(rightVector);
            }
        
        return noise;
    }

    // -------------------------------------------------------------------------
    // returns the smallest of the three values
    // -------------------------------------------------------------------------
    float isLeast(float x, float y, float z)
    {
        // assume z is the least...
        float least = z;
        
        // Example: (3, 1, 2) takes the else branch and returns 1, while (1, 3, 0.5) keeps z. Ties
        // go to the later argument.
        if (x < y)
            {
                // x is less than z
                if (x < z)
                    {
                        least = x;
                    }
                
            }
        else
            {
                // y is less than z
                if (y < z)
                    {
                        least = y;
                    }
            }
        
        return least;
    }

    /**
     * Marks the current ball so its state exit reports only the reset event, then clears the
     * machine's current state if a shot is in progress. Does nothing when no ball has been built.
     */
    public static void cleanupNoLevelPurge()
    {
        if( THIS != null )
            {
                THIS.bPurgeNoReset = true;
                // -------------------------------------------------
                // transition us to a nice safe state...
                // -------------------------------------------------
                if( THIS.isCurrentState( RollState.class ) || THIS.isCurrentState( FlyState.class ) )
                    {
                        THIS.setCurrentState(null);
                    }
            }
    }


    /**
     * Fetches each sound by resource path and type name, and the results are checked by
     * assertions; the constructor calls it before the ball takes any shot.
     */
    public void loadSounds()
    {
        this.splashSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/splash.wwv", "LgSound");
        LgObject.assert_(splashSound != null, "WtgcBall:loadSounds(): couldn't find splash sound.");
        
        this.chipRoughSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/chipshotrough.wwv", "LgSound");
        LgObject.assert_(chipRoughSound != null, "WtgcBall:loadSounds(): couldn't find chipShotRough sound.");
    
        this.chipSandSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/chipshotbunker.wwv", "LgSound");
        LgObject.assert_(chipSandSound != null, "WtgcBall:loadSounds(): couldn't find chipShotSand.");
    
        this.puttSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/putt.wwv", "LgSound");
        LgObject.assert_(puttSound != null, "WtgcBall:loadSounds(): couldn't find putt sound.");
        
        this.sinkSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/rattle.wwv", "LgSound");
        LgObject.assert_(sinkSound != null, "WtgcBall:loadSounds(): couldn't find sink sound.");
        
        this.knockSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/knock.wwv", "LgSound");
        LgObject.assert_(knockSound != null, "WtgcBall:loadSounds(): couldn't find knock sound.");
        
        this.knockQuietSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/knockquiet.wwv", "LgSound");
        LgObject.assert_(knockQuietSound != null, "WtgcBall:loadSounds(): couldn't knock quiet sound.");
        
        this.hitFlagSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/ballhitpole.wwv", "LgSound");
        LgObject.assert_(knockQuietSound != null, "WtgcBall:loadSounds(): couldn't hit flag sound.");
        
        
        this.softImpactSound = (LgSound) LgObject.getResources().fetch("res/common/sounds/softimpact.wwv", "LgSound");
        LgObject.assert_(softImpactSound != null, "WtgcBall:loadSounds(): couldn't soft impact sound.");
        
    }

    // -------------------------------------------------------------------------
    // called by state...we are only in a state when we're moving!
    // integrates the ball motion over deltaTime in capped sub-steps, handling
    // rolling, flight, bounces, walls and the cup
    // -------------------------------------------------------------------------
    boolean updatePosition(float deltaTime)
    {
        // this bool determines if we continue the update or return now
        boolean bContinueUpdate = true;
        
        LgPoint3d gravity = new LgPoint3d(0.0f, GRAVITY_ACCELERATION, 0.0f);
        LgPlane3d groundTrianglePlane = new LgPlane3d();
        
        LgPoint3d oldPosition = new LgPoint3d();

        // the position the sub-step starts from
        LgPoint3d actualNewPosition = new LgPoint3d();
        // Starting point for the first sub-step's triangle lookup; later sub-steps take it from
        // the record's current position.
        actualNewPosition = ball3dObject.getPosition().multiply(1.0f);
        
        
        //If the update time interval is "too" large, cap it.
        if(deltaTime > MAX_TIME_INTERVAL)
            {
                deltaTime = MAX_TIME_INTERVAL;
            }
        
        // Each pass is one sub-step and subtracts its own, possibly shortened, time. The loop ends
        // when the tick is used up or the ball stops, sinks or leaves the mesh. Example: at speed
        // 30, a 33 ms tick runs as 16.7 ms and then 16.3 ms.
        while(LgMath.isZero(deltaTime) == false && bContinueUpdate)
            {
                LgTriangle3d groundTriangle = null; // current and n+1
                LgTriangle3d oldTriangle = null; // triangle at the start of the sub-step
                LgPoint3d centripedalVelocity = new LgPoint3d(0.0f, 0.0f, 0.0f); // pull toward the hole
                float dragCoefficient;
                LgPoint3d gravParallel;
                LgPoint3d gravAccel;
                float resistiveForceMagnitude;
                
                // find triangle under ball
                groundTriangle = getGround().getTriangle(actualNewPosition);
                // No triangle under the ball means it has left the course, and the shot ends out
                // of bounds.
                if(groundTriangle == null)
                    {
                        bBallOutOfBounds = true;
                        bContinueUpdate = false;    // stop...we have nowhere to go!
                        break;
                    }
                // Remembered so later tests can tell whether the move entered a different
                // triangle.
                oldTriangle = groundTriangle;
                

                if (!bInFlight)
                    {
                        groundTrianglePlane = groundTriangle.getPlane();
                        
                        if(groundTrianglePlane == null)
                            {
                                bBallOutOfBounds = true;
                                bContinueUpdate = false;    // stop...we have nowhere to go!
                                break;
                            }

                        // get the current coeff. of drag based on the terrain we're entering
                        dragCoefficient = getDragCoefficient(actualNewPosition);


                        // split gravity into the part along the ground and the part into it
                        gravParallel = groundTriangle.getPlane().getPlanarComponent(gravity);  // the resultant parallel vector
                        // The normal part of gravity (all of gravity minus its along-plane part)
                        // sets the friction; on flat ground it is the full 98 and the along-plane
                        // part is zero.
                        gravAccel = gravity.subtract(gravParallel);
                        // friction is proportional to the normal component of gravity
                        resistiveForceMagnitude = getFrictionCoefficient(actualNewPosition) * GRAVITY_ACCELERATION;
                        // Example: on a flat green this is 0.001 × -98 × 98 ≈ -9.6; being
                        // negative, it acts against the heading below.
                        resistiveForceMagnitude = (float)(gravAccel.length() * resistiveForceMagnitude);
                        
                        // hole grabbing code
                        LgPoint3d holePosition = WtgcLevel.getCupPosition();
                        // The cup is moved to the ball's height so the distance to it is
                        // horizontal.
                        holePosition.setY(dynObj.currentPosition.getY());

                        LgPoint3d ballToHoleVector = holePosition.subtract(dynObj.currentPosition);

                        // The pull acts only in the ring from cup radius to cup radius plus ball
                        // radius; with 0.5 and 0.15, that is a squared distance between 0.25 and
                        // 0.4225.
                        float distanceToHoleSquared = (float)ballToHoleVector.squaredLength();
                        // if we're rolling just past the rim, pull the ball toward the hole
                        if (distanceToHoleSquared > HOLE_RADIUS * HOLE_RADIUS &&
                            distanceToHoleSquared <  HOLE_RADIUS * HOLE_RADIUS + 2.0f * BALL_RADIUS * HOLE_RADIUS +
                            BALL_RADIUS * BALL_RADIUS)
                            {
                                // our strength must be based on our velocity!
                                float centripedalMagnitude = (float)dynObj.velocity.squaredLength() / HOLE_RADIUS;
                                ballToHoleVector = ballToHoleVector.unitize();
                                LgPoint3d velUnit = dynObj.velocity.unitize();
                                // The strength is scaled by how far the heading is from straight
                                // at the cup, then capped at 100 / HOLE_RADIUS, which is 200 here.
                                centripedalMagnitude *= (1.0f - ballToHoleVector.dot(velUnit));
                                
                                if(centripedalMagnitude > 100.0f/HOLE_RADIUS)
                                    centripedalMagnitude = 100.0f/HOLE_RADIUS;
                                
                                // weaker the further we are from the hole
                                centripedalMagnitude *=
                                    (HOLE_RADIUS*HOLE_RADIUS)/distanceToHoleSquared;
                                
                                // This factor is zero for a ball heading straight at or straight
                                // away from the cup, so only a ball passing beside the rim is
                                // pulled. Example: a squared speed of 4, moving sideways at
                                // squared distance 0.36, gives 4 / 0.5 = 8, then 8 × 0.25 / 0.36 ≈
                                // 5.6.
                                centripedalMagnitude *= (1.0f - Math.abs(ballToHoleVector.dot(velUnit)));
                                
                                // It is added into the combined acceleration that updateVelocity
                                // integrates.
                                centripedalVelocity = ballToHoleVector.multiply(centripedalMagnitude);
                                
                            }
                    }
                else
                    {
                        // in flight: wind resistance only, full gravity, no friction
                        dragCoefficient = WIND_RESISTANCE;
                        // Full gravity acts as the driving acceleration and the normal part is
                        // zero, so there is no friction in the air.
                        gravParallel = gravity.multiply(1.0f);
                        gravAccel = gravity.subtract(gravParallel);
                        resistiveForceMagnitude = 0.0f;
                    }
                
                
                dynObj.velocityMagnitude = (float)dynObj.velocity.length();    //in unit/ms
                
                float maxUpdateDistance  = 0.0f;
                if (!bInFlight)
                    {
                        maxUpdateDistance  = MAX_UPDATE_DISTANCE;
                        // cap the time step so we don't move too far
                        dynObj.capUpdateDistance(maxUpdateDistance, deltaTime);
                    }
                else
                    {
                        // A flying ball may travel ten times as far per sub-step: 5 units.
                        maxUpdateDistance = MAX_UPDATE_DISTANCE * 10.0f;
                        dynObj.capUpdateDistance(maxUpdateDistance, deltaTime);
                    }
                
                
                // we create a ficticious "drag" acceleration that increase with our velocity
                LgPoint3d dragAcceleration = dynObj.velocity.multiply(-1.0f);                                                     // in unit/ms
                
                
                dragAcceleration = dragAcceleration.multiply(dragCoefficient);
                
                
                
                LgObject.assert_(resistiveForceMagnitude <= 0.0f, "WtgcBall:updatePostion(): positive friction magnitude.");

                // combine friction, drag and the pull of the hole
                LgPoint3d dragForce = dynObj.velocity.unitize();
                // The friction magnitude is negative, so along the unit heading it points
                // backward.
                dragForce = dragForce.multiply(resistiveForceMagnitude);
                dragForce  = dragForce.add(dragAcceleration);
                dragForce = dragForce.add(centripedalVelocity);               
                // The acceleration passed is only gravity's along-plane part while rolling, and
                // all of gravity in flight; friction, drag and the cup pull travel together as the
                // second argument.
                dynObj.updateVelocity(gravParallel, dragForce);


                // prevent overshoot when stopping
                if(!bInFlight)
                    dynObj.updateRollTime(gravParallel, dragForce);
                else if (Math.abs(dynObj.newVelocity.getY()) < VERTICAL_VELOCITY_FLOOR)
                    dynObj.updateFlightTime(gravParallel, dragForce);
        
                // assign next position
                LgPoint3d vAve = dynObj.getAverageVelocity();
        
                // The pre-move position is saved so the bounce and wall code can restart the move
                // from it with a shorter time.
                dynObj.oldPosition = dynObj.currentPosition.multiply(1.0f);
        
                dynObj.currentPosition = getNewPosition(vAve, dynObj.newDeltaTime);

                // Looked up under the new position written by getNewPosition just above.
                groundTriangle = getGround().getTriangle(dynObj.newPosition);

                if(groundTriangle == null)
                    {
                        bBallOutOfBounds = true;
                        bContinueUpdate = false;    // stop...we have nowhere to go!
                        break;
                    }
                else
                    {
                        // slow the ball when it rolls slowly into a new triangle and ends up below its plane
                        if( !(groundTriangle.isEqual( oldTriangle )) &&
                            bInFlight == false &&
                            groundTriangle.getPlane().distanceTo(dynObj.currentPosition) < 0.0f &&
                            dynObj.velocity.length() < 1.0)
                            {
                                // Example: a speed of 0.8 becomes 0.56.
                                dynObj.newVelocity = dynObj.newVelocity.multiply(0.7f);
                            }
                }
                // A wall reflection returns true. The ball is then pushed one ball radius, 0.15,
                // along its new velocity so the next sub-step starts clear of the wall, and that
                // spot must still be on the mesh.
                if(dynObj.checkVerticalBounce(bInFlight, groundTriangle, oldTriangle, gravParallel, dragForce, vAve, maxUpdateDistance) != false)
                    {
                        // move the ball a ball radius along its new velocity
                        LgPoint3d nextCurrentPosition = dynObj.newVelocity.unitize().multiply(BALL_RADIUS);
                        nextCurrentPosition = dynObj.currentPosition.add(nextCurrentPosition);
                        dynObj.currentPosition = nextCurrentPosition.multiply(1.0f);
                        groundTriangle = getGround().getTriangle(nextCurrentPosition);
                        if(groundTriangle == null)
                            {
                                bBallOutOfBounds = true;
                                bContinueUpdate = false;    // stop...we have nowhere to go!
                                break;
                            }
                    }
                else if(bBallOutOfBounds)
                    {break;}
                
                
                // Flight continues only while doBounceCheck reports the ball still airborne; its
                // result goes straight into the flag.
                if ( bInFlight )
                    setInFlight(dynObj.doBounceCheck(groundTriangle, oldTriangle, vAve, gravParallel, dragForce));
                
                dynObj.oldPosition = dynObj.currentPosition.multiply(1.0f);
                // The time taken off the tick is the sub-step's actual time, after any shortening
                // by the distance cap, a stop, the apex, an impact or a wall.
                deltaTime -= dynObj.newDeltaTime;
        
                // "accept" variables
                dynObj.velocity = dynObj.newVelocity.multiply(1.0f);

                // Twice the friction magnitude; both values are negative, so comparing squares
                // compares sizes. In flight the friction is zero, so this test cannot stop a
                // flying ball.
                float staticForceMag =  resistiveForceMagnitude * STATIC_FRICTION_FACTOR;
                // stop when the ball is slow and static friction holds it on the slope
                if(vAve.squaredLength() < MIN_SQUARED_VELOCITY && (float)gravParallel.squaredLength() < staticForceMag * staticForceMag)
                    {
                        bContinueUpdate = false;
                        break;
                    }
                if(!bInFlight)
                    {
                        // go get the current hole position
                        LgPoint3d holePosition = WtgcLevel.getCupPosition();
                        // Horizontal distance to the cup, checked only while rolling.
                        holePosition.setY(dynObj.currentPosition.getY());
                        float distanceToHole = dynObj.currentPosition.distanceFrom(holePosition);
                        if(distanceToHole < HOLE_RADIUS)
                            {
                                // slow enough to drop in...otherwise bobble
                                if(dynObj.velocityMagnitude < BOBBLE_THRESHOLD)
                                    {
                                        // Stopping here with the sink flag set makes the state
                                        // fire the sink event on exit; the sink sound is not
                                        // scaled by distance.
                                        bContinueUpdate = false;
                                        bSankTheShot = true;
                                        sinkSound.play();
                                        break;
                                    }
                                else
                                    {
                                        // bobble the ball off the rim
                                        if (HOLE_RADIUS < 10.0f)
                                            {
                                                // A fast ball inside the cup radius is deflected off
                                                // the rim and thrown into flight; with HOLE_RADIUS
                                                // of 10 or more, no deflection happens and the ball
                                                // rolls on.
                                                dynObj.bobble(holePosition);
                                                setInFlight(true);
                                                bShotWasClose = true;
                                            }
                                    }
                            }
                        else if (distanceToHole < HOLE_RADIUS * 1.75f)
                            {
                                // Within 1.75 cup radii, 0.875 units, the shot counts as a near
                                // miss for wasShotClose.
                                bShotWasClose = true;
                            }
                    }
                

                // The next sub-step looks up its triangle under this position.
                actualNewPosition  = dynObj.currentPosition.multiply(1.0f);
            }


        // set the world space position of ball
        THIS.setPosition(dynObj.currentPosition);
        
        
        // once the ball is closer to the hole than to the player and far enough away,
        // move the camera beside the hole
        if(bViewHasSwitched == false)
            {
                // Uses actualNewPosition, which a sub-step that broke out early has not updated.
                LgPoint3d cameraVector = actualNewPosition.subtract(WtgcPlayer.THIS.player3dObject.getPosition());
                
                float cameraSquaredDistance = (float)cameraVector.squaredLength();
                LgPoint3d holeVector = actualNewPosition.subtract(WtgcLevel.getCupPosition());
                float holeSquaredDistance = (float)holeVector.squaredLength();
                
                // The camera moves when the ball is nearer the cup than the player and more than
                // 10 units from the player.
                if(holeSquaredDistance < cameraSquaredDistance && cameraSquaredDistance > MIN_CAMERA_DISTANCE)
                    {
                        // place the camera to the side of the hole and above it
                        holeVector.setY(0.0f);
                        // Crossing the flat cup-to-ball vector with straight up gives a sideways
                        // direction; it is scaled to 20 units and then raised 20 units above the
                        // cup.
                        holeVector = holeVector.cross(new LgPoint3d(0.0f, 1.0f, 0.0f));
                        
                        holeVector = holeVector.unitize();
                        holeVector = holeVector.multiply(CAMERA_WATCH_OFFSET_DISTANCE);
                        cameraVector = holeVector.add(new LgPoint3d(0.0f, 20.0f, 0.0f));

                        cameraVector = cameraVector.add(WtgcLevel.getCupPosition());
                                              
                        LgObject.getScene().detachCamera();
                        LgObject.getScene().setCameraPosition(cameraVector);
                        
                        bViewHasSwitched = true;
                    }
            }
        // The camera is aimed at the ball on every tick, both before and after the switch.
        LgObject.getScene().setCameraLookAt(ball3dObject);
        
        return bContinueUpdate;
    }
    
    
    /**
     * Loads the ball model and creates its render object, prepares the physics record and sounds,
     * finds the splash emitter, then publishes itself as THIS and starts timed updates.
     */
    public WtgcBall()
    {
        super(name);
    
        this.ballModel = (LgModel) LgObject.getResources().fetch(MODEL_FILE, "LgModel");
        LgObject.assert_(ballModel != null, "WtgcBall:WtgcBall(): Failed to load model.");
        this.ball3dObject = LgObject.getResources().create3dObject(BALL_OBJECT_NAME, ballModel);
        
        // Only these three points are allocated here; the other record fields receive their
        // objects during the first shot.
        this.dynObj = new DynamicObject();
        dynObj.currentPosition = new LgPoint3d();
        dynObj.newPosition = new LgPoint3d();
        dynObj.velocity = new LgPoint3d();
        
        loadSounds();
        
        this.waterEmitter = (LgEmitter) LgObject.getResources().fetch("wateremitter", "LgEmitter");
        LgObject.assert_(waterEmitter != null, "WtgcBall:WtgcBall(): WaterEmitter object not found.");
     
        // Set only after the resources are loaded, so THIS never points at a half-built ball.
        THIS = this;
        startTimerUpdate(1);
    }
    
    /**
     * The ground comes from the level's shared environment, so every lookup sees the currently
     * loaded level.
     */
    public LgGround getGround()
    {
        return LgLevel.environmentInfo.getGround();
    }
    
    /**
     * Returns 0.01 when no mesh lies under the point or its tag is not recognised (water
     * included), 0.2 on green, 3.0 in planters, and 0.7 on fringe, rough, sand and rock.
     */
    private float getDragCoefficient(LgPoint3d actualNewPosition)
    {
        float dragCoefficient = WtgcBall.DEFAULT_DRAG_COEFFICIENT;
        
        LgGroundMesh mesh = getGround().getMesh(actualNewPosition);
        
        if (mesh != null)
            {
                String terrainType = ((String)mesh.getUserDataKey("TerrainType")).toLowerCase();
                if (terrainType.equalsIgnoreCase("green"))
                    {
                        dragCoefficient = WtgcBall.GREEN_DRAG_COEFFICIENT;
                    }
                else if (terrainType.equalsIgnoreCase("fringe"))
                    {
                        dragCoefficient = WtgcBall.FRINGE_DRAG_COEFFICIENT;
                    }
                else if (terrainType.equalsIgnoreCase("rough"))
                    {
                        dragCoefficient = 0.7f;
                    }
                else if (terrainType.equalsIgnoreCase("sand"))
                    {
                        dragCoefficient = 0.7f;
                    }
                else if (terrainType.equalsIgnoreCase("rock"))
                    {
                        dragCoefficient =  0.7f;
                    }
                else if (terrainType.equalsIgnoreCase("planter"))
                    {
                        dragCoefficient =  WtgcBall.PLANTER_DRAG_COEFFICIENT;
                    }
                
            }
        

        return(dragCoefficient);
    }
    
    // -------------------------------------------------------------------------
    // returns the bounce coefficient of the terrain at the given position;
    // it scales the velocity component perpendicular to the ground
    // -------------------------------------------------------------------------
    float getBounceCoefficient(LgPoint3d actualNewPosition)
    {
         // Zero when there is no mesh or the tag is not recognised, such as water; a zero
         // coefficient removes all rebound, so the first impact there ends the flight.
         float groundBounce = 0.0f;
         LgGroundMesh mesh = getGround().getMesh(actualNewPosition);
        
        if (mesh != null)
            {
                String terrainType = (String)mesh.getUserDataKey("TerrainType");
                if (terrainType.equalsIgnoreCase("green"))
                    {
                        groundBounce = 0.4f;
                    }
                else if (terrainType.equalsIgnoreCase("fringe"))
                    {
                        groundBounce = 0.35f;
                    }
                else if (terrainType.equalsIgnoreCase("rough"))
                    {
                        groundBounce = 0.3f;
                    }
                else if (terrainType.equalsIgnoreCase("sand"))
                    {
                        groundBounce = 0.2f;
                    }
                else if (terrainType.equalsIgnoreCase("rock"))
                    {
                        // Rock returns 0.9 of the across speed, the liveliest surface; planters
                        // return 0.05, the deadest.
                        groundBounce = 0.9f;
                    }
                 else if (terrainType.equalsIgnoreCase("planter"))
                    {
                        groundBounce = 0.05f;
                    }
                else if(terrainType.equalsIgnoreCase("invalid"))
                    {
                        groundBounce = 0.5f;
                    }

            }


        return(groundBounce);
    }
    
    /**
     * Timed updates are stopped before the base teardown.
     */
    public void destroy()
    {
        this.stopTimerUpdate(this);
        super.destroy();
    }
    
    
    
    /**
     * Listeners are kept in a Vector and notified in the order they were added.
     */
    public void addBallEventListener(WtgcBallEventListener l)
    {
        ballEventListenerList.addElement(l);
        
    }

    /**
     * Reflects the last shot; each new putt or chip resets it to false.
     */
    public boolean wasShotClose()
    {
        return (bShotWasClose);
    }
    
    
    

    // ---------------------------------------------------------------------------------
    // applies a random power loss when hitting from the rough or sand
    // ---------------------------------------------------------------------------------
    float getShotPower(float input)
    {
        // On rough or sand the power is scaled by a random percentage between 100 minus the noise
        // and 100; a sand noise of 20 would keep 80 to 100 percent. The terrain is read at the
        // ball's current position.
        float output = input;
        int terrainType = getTerrainType();
        
        if(terrainType == TERRAIN_TYPE_ROUGH)
            {
                output = input * LgMath.getRandomFloat(100.0f - ROUGH_POWER_NOISE, 100.0f) / 100.0f;
            }
        else if(terrainType == TERRAIN_TYPE_SAND)
            {
                output = input * LgMath.getRandomFloat(100.0f - SAND_POWER_NOISE, 100.0f) / 100.0f;
            }
        return output;
    }
    
    /**
     * While rolling, this overwrites the given point's height with the ground height under it,
     * changing the caller's point object.
     */
    public void setPosition(LgPoint3d point)
    {
        // when rolling, keep the ball on the ground
        if(bInFlight() == false)
            {
                // The height comes from the triangle under the new point. Off the course there is
                // none: that is only reported, and the point keeps its height.
                LgTriangle3d triangle = getGround().getTriangle(point);
                
                if (triangle == null)
                    LgObject.getEngine().statusString("WtgcBall:setPosition: invalid triangle", 1);
                else
                    point.setY (triangle.getPlane().getDistanceY(point.getX(), point.getZ()));
            }

        
        
        ball3dObject.setPosition(point);
    }

    /**
     * Sets the position exactly as given, with no ground snapping even while rolling.
     */
    public void setPosition(float x, float y, float z)
    {
        LgPoint3d point = new LgPoint3d(x, y, z);
        
        ball3dObject.setPosition(point);
    }

    
    public boolean bInFlight()
    {
        return bInFlight;
    }

    public void setInFlight(boolean bInFlight)
    {
        this.bInFlight = bInFlight;
    }

    /**
     * Stores the stroke, queues the fly state, and clears the per-shot camera, near-miss and purge
     * flags; the stroke values are read only when that state is entered.
     */
    public void chip(float _power, float _effect)
    {
        strokePower = _power;
        strokeEffect = _effect;
        setNextState(new FlyState());
        bViewHasSwitched = false;
        bShotWasClose = false;
        bPurgeNoReset = false;
    }

    /**
     * Same as chip, but queues the roll state; the effect value is left as it was.
     */
    public void putt(float _power)
    {
        strokePower = _power;
        setNextState(new RollState());
        bViewHasSwitched = false;
        bShotWasClose = false;
        bPurgeNoReset = false;
    }
    
    /**
     * Case-insensitive tag lookup at the ball object's position; returns -99 when no mesh is there
     * and -1 for a name not listed.
     */
    public int getTerrainType()
    {
        int terrainint = TERRAIN_TYPE_INVALID_POLY;
        LgGroundMesh groundMesh = getGround().getMesh(ball3dObject.getPosition());
        
        if (groundMesh != null)
            {
                String terrainType = ((String)groundMesh.getUserDataKey("TerrainType")).toLowerCase();
                if (terrainType.equalsIgnoreCase("green"))
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_GREEN;
                    }
                else if (terrainType.equalsIgnoreCase("fringe"))
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_FRINGE;
                    }
                else if (terrainType.equalsIgnoreCase("rough"))
                    {                
                        terrainint = WtgcBall.TERRAIN_TYPE_ROUGH;
                    }
                else if (terrainType.equalsIgnoreCase("sand"))
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_SAND;
                    }
                else if (terrainType.equalsIgnoreCase("invalid"))
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_INVALID;
                    }
                else if (terrainType.equalsIgnoreCase("water"))
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_WATER;
                    }
                else if (terrainType.equalsIgnoreCase("rock"))
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_ROCK;
                    }
                else if (terrainType.equalsIgnoreCase("planter"))
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_PLANTER;
                    }
                else
                    {
                        terrainint = WtgcBall.TERRAIN_TYPE_UNKNOWN;
                    }
            }
        return(terrainint);
        
    }

    
}
