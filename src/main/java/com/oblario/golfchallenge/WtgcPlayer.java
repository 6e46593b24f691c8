/*
 * Runs the golfer as a finite-state machine whose states hand control along a fixed loop.
 * IdleState lets the player rotate, shows aim lines and opens a swing meter. PuttingState or
 * ChippingState then launches the ball on exit, followed by a finish animation, WatchingState,
 * reactToShotState and IntroToNextShotState, which places the player again and goes back to idle.
 * BallEventListener is registered at each launch and writes bBallInHole, bWatchBall, holeStrokes
 * and sankShotCount, which the later states read to pick their animation and next state. Other
 * classes and the inner states reach the live instance through the static THIS.
 */
package com.oblario.golfchallenge;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.LgInputEventListener;
import com.pelvano.lgengine.LgMath;
import com.pelvano.lgengine.LgMatrix3d;
import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.LgTriangle3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgfsm.LgEmitter;
import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lgfsm.LgLevel;
import com.pelvano.lgengine.lgobject.LgMaterial;
import com.pelvano.lgengine.lgobject.LgModel;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.lgengine.lgobject.LgSound;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiChipMeter;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiDialogBar;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMessageBox;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiPuttMeter;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiSwingMeter;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiSwingMeterEventListener;

import java.util.Vector;

/**
 * States are chained only through setNextState inside each state's exitState or a meter listener,
 * and leaving a state happens when its inState returns false.
 */
public class WtgcPlayer extends LgFsm {
    public static final String name = "WtgcPlayer";
    /**
     * Rotation per second for the rotate keys, scaled in IdleState by elapsed milliseconds over
     * 1000, so a 16 ms update turns by 30 * 16 / 1000 = 0.48.
     */
    public static final float ANGULAR_VELOCITY = 30.0f; // Sec
    /**
     * Applied per mouse event to the horizontal pointer change: a move from x 100 to x 110 gives
     * 10 * 0.5 = 5 passed to createY.
     */
    public static final float MOUSE_MOVEMENT_SCALAR = .5f; // Adjusts how fast
                                                           // mouse rotation of
                                                           // the player happens

    public static WtgcPlayer THIS;

    //
    // Object data.
    //
    public LgModel playerModel;
    /**
     * The putter and wedge are parented to player3dObject and play every clip alongside it through
     * playAnimation; selectClub shows only one of them.
     */
    public Lg3dObject player3dObject;
    public Lg3dObject putter3dObject;
    public Lg3dObject wedge3dObject;

    /**
     * Set true on each IdleState entry and cleared by doResetBall once the ball is reset; the
     * finish states and WatchingState stay put while it is true.
     */
    public boolean bWatchBall;

    // Shot aligners
    public Vector headingObjects = new Vector();
    /**
     * Single line mesh shared by the three segments in headingObjects, which the code reads by
     * elementAt(0) to elementAt(2), so that vector must hold at least three entries.
     */
    private LgModel headingModel;
    /**
     * Only toggleShotHelp flips this; IdleState reads it to show and scroll the aim segments.
     */
    boolean bHeadingOn = false;
    /**
     * Local Y step applied to each aim segment on every IdleState update; it is not scaled by
     * elapsed time.
     */
    static final float HEADING_MOVE_RATE = -.3f;
    /**
     * Height of each aim segment; segments are stacked 1.5 times this apart, at local Y 0, 3 and
     * 6.
     */
    static final float LINE_HEIGHT = 2.0f;

    //
    // Local constants
    //
    static final int MAX_STROKES_PER_HOLE = 9;
    private static final String PLAYER_MODEL_FILE = "res/common/models/tom.wt";
    private static final String PUTTER_MODEL_FILE = "res/common/models/putter.wt";
    private static final String WEDGE_MODEL_FILE = "res/common/models/pitchingwedge.wt";
    private static final String PLAYER_OBJECT_NAME = "Player";
    /**
     * Each animation name is played on the body, putter and wedge at once through playAnimation.
     */
    static final String PUTTING_IDLE_ANIMATION = "idle2";
    static final String PUTTING_START_ANIMATION = "puttstart";
    static final String PUTTING_END_ANIMATION = "puttend";
    static final String STAND_TO_HUNCH = "idle1toidle2";
    static final String WATCH_IDLE = "idle1";
    static final String CHIP_IDLE_ANIMATION = "chipidle";
    static final String CHIP_START_ANIMATION = "chipstart";
    static final String CHIP_END_ANIMATION = "chipend";
    static final String CHIP_WATCH_IDLE = "chipendidle";
    static final String HAT_TIP_ANIMATION = "hattip";
    static final String DISAPPOINTED_ANIMATION = "disappointed";
    private static final String WEDGE_MATERIAL_NAME = "wedge";
    private static final String PUTTER_MATERIAL_NAME = "putter";
    private static final String TERRAIN_EMITTER_NAME = "terrainemitter";

    private Lg3dObject startPosition;

    // used for each shot so that the exitstate of the swing states can use this
    // data
    float strokePower;
    /**
     * strokeEffect, like strokePower above, is written by the meter listeners and read when a
     * swing state's exitState launches the ball; only the chip meter sets the effect, and putt
     * ignores it.
     */
    float strokeEffect;

    // set true when the rotate keys are pressed
    boolean bKeyRotateLeft;
    /**
     * Both rotate flags are cleared when swing() starts, so turning stops once the meter opens.
     */
    boolean bKeyRotateRight;
    /**
     * One-shot flag: set by a right-button drag and cleared after IdleState applies mouseRotation
     * once.
     */
    boolean bMouseRotate;

    // Cup event properties
    boolean bBallInHole;
    /**
     * Set by cleanupNoLevelPurge and cleared on IdleState entry; while true, the swing states'
     * exitState neither launches the ball nor queues a next state.
     */
    boolean bPurgeNoReset;
    /**
     * Cups finished in this event, compared with CUPS_PER_EVENT in reactToShotState to decide
     * whether play continues.
     */
    int sankShotCount;

    //
    // Game info
    //
    int strokeCount;
    private LgMaterial wedgeHead;
    private LgMaterial putterHead;

    // ball position restored when a shot ends out of bounds
    private LgPoint3d lastStartPosition;
    /**
     * Particle emitter parented to the player, started from ChippingState.exitState on rough or
     * sand.
     */
    LgEmitter terrainEmitter;

    //
    // Cup event data
    //
    int goalStrokes;

    /**
     * One shared instance, added to the ball at each launch and removed in doResetBall.
     */
    BallEventListener ballEventListener = new BallEventListener();

    LgSound goodShotSound;
    LgSound badShotSound;

    /**
     * Strokes on the current cup, including penalty strokes, reset in startNewCup; strokeCount
     * above counts swings across the event and is what setScore receives.
     */
    int holeStrokes;
    /**
     * Guards swing() so only one meter opens per idle period; reset on IdleState entry and by
     * abortSwing.
     */
    boolean bHasSwung;

    /**
     * The same clip, looping flag and speed go to all three objects so the club stays in step with
     * the body; state changes poll only player3dObject.isAnimationPlaying.
     */
    public void playAnimation(String animation, boolean bContinuous,
            float velocity) {
        player3dObject.playAnimation(animation, bContinuous, velocity);
        putter3dObject.playAnimation(animation, bContinuous, velocity);
        wedge3dObject.playAnimation(animation, bContinuous, velocity);
    }

    public LgPoint3d getPosition() {
        return player3dObject.getPosition();
    }

    /**
     * Stops all three objects together, matching playAnimation.
     */
    public void stopAnimation() {
        player3dObject.stopAnimation();
        putter3dObject.stopAnimation();
        wedge3dObject.stopAnimation();
    }

    /**
     * Holds while the ball is being watched and always hands over to reactToShotState.
     */
    private class WatchingState extends LgFsm.LgFsmState {
        private String watchIdleAni;

        public void enterState() {

            // If the ball was already reset before entry, no pose plays and inState returns false
            // at once, moving straight to the reaction.
            if (bWatchBall) {
                // The putting event uses the standing watch pose; every other event holds the chip
                // follow-through.
                if (WtgcMain.THIS.getEventIndex() == WtgcEventGeneric.EVENT_INDEX_PUTTING)
                    watchIdleAni = WATCH_IDLE;
                else
                    watchIdleAni = CHIP_WATCH_IDLE;

                playAnimation(watchIdleAni, false, 1.0f);
            }

        }

        public void exitState() {
            // Stops the non-looping watch pose if it is still running so the reaction clip starts
            // from a stopped state.
            if (player3dObject.isAnimationPlaying()) {
                stopAnimation();
            }

            setNextState(new reactToShotState());

        }

        public boolean inState(float elapsedTimeMs) {

            return bWatchBall;
        }
    }

    /**
     * Chooses a hat tip, a disappointed reaction or nothing, then stays until that clip ends.
     */
    private class reactToShotState extends LgFsm.LgFsmState {
        private String reactAni;
        private boolean bInState;

        public void enterState() {

            // Example with goalStrokes 3: sinking on stroke 3 gives the hat tip; sinking on stroke
            // 4 fails this test and also the next one, so it lands in the disappointed branch, as
            // does a close miss.
            if (bBallInHole && holeStrokes <= goalStrokes) {
                reactAni = HAT_TIP_ANIMATION;
                bInState = true;
                goodShotSound.play();
            } else if (!bBallInHole && !WtgcBall.THIS.wasShotClose()) {
                // a clear miss gets no reaction
            } else {
                reactAni = DISAPPOINTED_ANIMATION;
                bInState = true;
                badShotSound.play();
            }

            // With no reaction bInState stays false, so no camera change happens and inState ends
            // the state on the next update.
            if (bInState) {
                playAnimation(reactAni, false, 1.0f);
                WtgcMain.THIS.setCameraMode(WtgcMain.CAMERA_MODE_WATCH_REACTION);
            }
        }

        public void exitState() {

            // Below the cup limit, fade the camera out and set up the next shot; at the limit, the
            // counters reset and the machine stops with a null next state.
            if (sankShotCount < WtgcEventGeneric.CUPS_PER_EVENT) {

                // This fade-out is answered by the fade-in in setShotCamera, which runs when
                // IntroToNextShotState places the player.
                LgObject.getScene().setCameraFade(30, false);
                setNextState(new IntroToNextShotState());
            } else {
                // Third cup sunk: reset the counters and stop.
                sankShotCount = 0;
                strokeCount = 0;
                setNextState(null);
            }

            // Runs after the next state is chosen, including on the final cup of the event.
            if (bBallInHole) {
                // advance to next event
                WtgcEventGeneric.THIS.doNextEventShot();
            }
        }

        public boolean inState(float elapsedTimeMs) {
            // Once the clip finishes the flag latches false and is not re-checked.
            if (bInState) {
                bInState = player3dObject.isAnimationPlaying();
            }
            return bInState;
        }
    }

    /**
     * Plays the chip follow-through, then hands over to WatchingState.
     */
    private class ChippingFinishState extends LgFsm.LgFsmState {
        public void enterState() {
            playAnimation(CHIP_END_ANIMATION, false, 1.0f);
        }

        public void exitState() {
            setNextState(new WatchingState());
        }

        public boolean inState(float elapsedTimeMs) {
            // If the ball was already reset, this returns false at once without waiting for the
            // follow-through; otherwise it waits for the clip to end.
            boolean bReturnValue = bWatchBall;
            if (bWatchBall) {
                bReturnValue = player3dObject.isAnimationPlaying();
            }
            return bReturnValue;
        }
    }

    /**
     * Plays the chip backswing; the ball is launched only in exitState, after the clip has
     * finished.
     */
    private class ChippingState extends LgFsm.LgFsmState {
        private boolean bInState = true;

        public void enterState() {
            playAnimation(CHIP_START_ANIMATION, false, 1.0f);
        }

        public void exitState() {

            int emitterPercent;
            int terrainType;

            // During a purge nothing is launched and no next state is queued, so the machine stops
            // here.
            if (!bPurgeNoReset) {
                // Shoot in the direction we are facing.
                WtgcBall.THIS.ball3dObject.setForwardVector(THIS.player3dObject
                        .getForwardVector());
                // Launch and stroke count happen together, before the score and hole-stroke
                // display update.
                WtgcBall.THIS.chip(strokePower, strokeEffect);
                holeStrokes++;

                WtgcMain.THIS.showHoleStrokes(holeStrokes);
                // Registered after every launch and removed again in doResetBall, so the ball
                // never holds it twice for the same shot.
                WtgcBall.THIS.addBallEventListener(ballEventListener);
                // strokeCount was already raised by the meter listener that queued this state.
                WtgcMain.THIS.setScore(strokeCount);
                // Play the chipping effect.
                emitterPercent = (int) (terrainEmitter.getTotalCount()
                        * (strokePower / 100.0f));
                // emitterPercent, computed above, scales the emitter's total count by power as a
                // percentage: a total of 200 at power 50 gives (int)(200 * 0.5) = 100, with the
                // cast truncating fractions.
                terrainType = WtgcBall.THIS.getTerrainType();
                // Only rough and sand get a particle burst; other chip surfaces emit nothing.
                if (terrainType == WtgcBall.TERRAIN_TYPE_ROUGH) {
                    // Rough uses the grass material and sand uses grit; both start with the same
                    // power-scaled count.
                    terrainEmitter.setMaterial(LgMaterial.GRAY_MATERIAL);
                    terrainEmitter.setMaterial("grass");
                    terrainEmitter.start(emitterPercent);
                } else if (terrainType == WtgcBall.TERRAIN_TYPE_SAND) {
                    terrainEmitter.setMaterial(LgMaterial.GRAY_MATERIAL);
                    terrainEmitter.setMaterial("grit");
                    terrainEmitter.start(emitterPercent);
                }

                // Reached only when not purging.
                setNextState(new ChippingFinishState());
            }
        }

        public boolean inState(float elapsedTimeMs) {
            // Stays in the state until the backswing clip stops playing.
            bInState = player3dObject.isAnimationPlaying();
            return bInState;
        }
    }

    private class PuttingFinishState extends LgFsm.LgFsmState {
        public boolean bInState = true;

        public void enterState() {
            playAnimation(PUTTING_END_ANIMATION, false, 1.0f);
        }

        public void exitState() {
            setNextState(new WatchingState());
        }

        public boolean inState(float elapsedTimeMs) {
            // Same rule as ChippingFinishState: an already-reset ball skips the follow-through
            // wait.
            boolean bReturnValue = bWatchBall;
            if (bWatchBall) {
                bReturnValue = player3dObject.isAnimationPlaying();
            }
            return bReturnValue;
        }
    }

    private class PuttingState extends LgFsm.LgFsmState {
        /**
         * Putting counterpart of ChippingState: backswing on entry, launch on exit.
         */
        private boolean bInState = true;

        public void enterState() {
            playAnimation(PUTTING_START_ANIMATION, false, 1.0f);
        }

        public void exitState() {
            // Purge check as in ChippingState; putt uses only strokePower, and no terrain
            // particles are emitted.
            if (!bPurgeNoReset) {

                // Shoot in the direction we are facing.
                WtgcBall.THIS.ball3dObject.setForwardVector(THIS.player3dObject
                        .getForwardVector());
                WtgcBall.THIS.putt(strokePower);
                holeStrokes++;

                WtgcMain.THIS.showHoleStrokes(holeStrokes);
                WtgcBall.THIS.addBallEventListener(ballEventListener);
                WtgcMain.THIS.setScore(strokeCount);
                setNextState(new PuttingFinishState());
            }
        }

        public boolean inState(float elapsedTimeMs) {
            bInState = player3dObject.isAnimationPlaying();
            return bInState;
        }
    }

    private class IdleState extends LgFsm.LgFsmState {
        /**
         * Cleared by a meter listener, so the next inState returns false and the queued swing
         * state takes over.
         */
        boolean bInState = true;
        private String idleAnimation;
        /**
         * Added to the engine on entry and removed on exit, so rotation and swing input reach the
         * player only while idle.
         */
        private WtgcPlayerInputEventListener playerInputEventListener = new WtgcPlayerInputEventListener();
        WtgcGuiSwingMeterEventListener swingMeterEventListener;
        private float angularVelocity[] = new float[2];
        /**
         * Written by the mouse handler and consumed once on the next update.
         */
        float mouseRotation;

        public boolean inState(float elapsedTimeMs) {
            float angle;
            LgPoint3d pos;
            LgTriangle3d tri;
            float height;
            float randomIdleVelocity;
            // Do random idle.
            if (!player3dObject.isAnimationPlaying()) {
                // The idle clip does not loop, so each time it ends it is replayed at a random
                // speed between 0.5 and 1.0.
                randomIdleVelocity = LgMath.getRandomFloat(0.5f, 1.0f);
                playAnimation(idleAnimation, false, randomIdleVelocity);
            }

            // Do we need to rotate while in idle?
            if (bKeyRotateLeft) {
                // Left uses a negative angle: a 20 ms update gives -30 * 20 / 1000 = -0.6; holding
                // both keys applies both turns, which cancel.
                angle = (-ANGULAR_VELOCITY * elapsedTimeMs / 1000.0f);
                THIS.player3dObject.rotate(LgMatrix3d.createY(angle));
            }
            if (bKeyRotateRight) {
                angle = (ANGULAR_VELOCITY * elapsedTimeMs / 1000.0f);
                THIS.player3dObject.rotate(LgMatrix3d.createY(angle));
            }
            if (bMouseRotate) {
                // Mouse rotation is applied per event, not scaled by elapsed time.
                THIS.player3dObject.rotate(LgMatrix3d.createY(mouseRotation));
                bMouseRotate = false;
            }

            //
            // Adjust shot help.
            //
            if (bHeadingOn) {

                //
                // Get the ground height at the first location.
                //
                Lg3dObject headingObject = (Lg3dObject) headingObjects
                        .elementAt(0);

                // Ground height is sampled only at the first segment's x and z and is used as the
                // floor for all three; with no ground triangle there it falls back to 0.
                pos = new LgPoint3d(headingObject.getPosition().getX(), 0.0f,
                        headingObject.getPosition().getZ());
                tri = LgLevel.environmentInfo.getGround().getTriangle(pos);
                if (tri != null) {
                    height = tri.getPlane().getDistanceY(pos.getX(),
                            pos.getZ());
                } else {
                    height = 0.0f;
                }
                // Each update all three segments slide down by the same step, giving a scrolling
                // dashed line.
                headingObject.moveLocal(0.0f, HEADING_MOVE_RATE, 0.0f);

                Lg3dObject headingObject2 = (Lg3dObject) headingObjects
                        .elementAt(1);
                headingObject2.moveLocal(0.0f, HEADING_MOVE_RATE, 0.0f);

                Lg3dObject headingObject3 = (Lg3dObject) headingObjects
                        .elementAt(2);
                headingObject3.moveLocal(0.0f, HEADING_MOVE_RATE, 0.0f);

                // A segment whose top has sunk below the ground is moved to 1.5 line heights above
                // the segment that sits above it in the cycle, so it wraps to the top of the
                // stack: with segment 3 at local Y 6, segment 1 moves to 9. The test uses world Y,
                // but the new position is built from local coordinates.
                if (headingObject.getPosition().getY() + LINE_HEIGHT < height) {
                    headingObject.setPosition(headingObject.getLocalPosition()
                            .getX(), headingObject3.getLocalPosition().getY()
                            + (LINE_HEIGHT * 1.5f), headingObject
                            .getLocalPosition().getZ());
                }

                // Segment 2 wraps above segment 1 and segment 3 wraps above segment 2, keeping the
                // three-step cycle.
                if (headingObject2.getPosition().getY() + LINE_HEIGHT < height) {
                    headingObject2.setPosition(headingObject2
                            .getLocalPosition().getX(), headingObject
                            .getLocalPosition().getY()
                            + (LINE_HEIGHT * 1.5f), headingObject2
                            .getLocalPosition().getZ());
                }
                if (headingObject3.getPosition().getY() + LINE_HEIGHT < height) {
                    headingObject3.setPosition(headingObject3
                            .getLocalPosition().getX(), headingObject2
                            .getLocalPosition().getY()
                            + (LINE_HEIGHT * 1.5f), headingObject3
                            .getLocalPosition().getZ());
                }
            }

            return bInState;
        }

        /**
         * Resets the per-shot flags before the shot, so a fresh idle period can swing once.
         */
        public void enterState() {
            // Cleared here so that a swing after a purge launches the ball normally.
            bPurgeNoReset = false;
            LgObject.getEngine().addInputEventListener(playerInputEventListener);
            // Set before any swing so the finish states know to wait for the ball.
            bWatchBall = true;
            bBallInHole = false;
            bHasSwung = false;

            //
            // Select animation based on terrain type.
            //
            int terrainType = WtgcBall.THIS.getTerrainType();
            // Green and fringe use the putting idle; every other terrain uses the chip idle,
            // matching selectClub and swing().
            if ((terrainType == WtgcBall.TERRAIN_TYPE_GREEN)
                    || (terrainType == WtgcBall.TERRAIN_TYPE_FRINGE)) {
                idleAnimation = PUTTING_IDLE_ANIMATION;
            } else {
                idleAnimation = CHIP_IDLE_ANIMATION;
            }

            // Distance from player to cup, less 1: a cup 11 units away places the segments at
            // local Z 10, stacked at Y 0, 3 and 6.
            float distanceToHole = WtgcLevel.getCupPosition().distanceFrom(
                    THIS.player3dObject.getPosition());
            distanceToHole -= 1.0f;

            // Move the heading objects to the proper position
            for (int i = 0; i < 3; i++) {
                Lg3dObject headingObject = (Lg3dObject) headingObjects
                        .elementAt(i);
                headingObject.setPosition(0.0f, LINE_HEIGHT * 1.5f * i,
                        distanceToHole);
                // Segments are repositioned even when hidden, so turning shot help on later shows
                // them in place.
                headingObject.setVisibility(bHeadingOn);
            }
        }

        /**
         * Turns shot help off, which also disables the green grid, then detaches the meter and
         * input listeners.
         */
        public void exitState() {

            if (bHeadingOn)
                toggleShotHelp();

            // Removing the meter listener stops a later meter from reaching this state after it
            // has been left.
            if (swingMeterEventListener != null) {
                WtgcGuiSwingMeter
                        .removeSwingMeterEventListener(swingMeterEventListener);
                swingMeterEventListener = null;
            }

            LgObject.getEngine().removeInputEventListener(playerInputEventListener);
        }

        /**
         * Putt result: store the power, queue PuttingState, end idle and count the stroke; the
         * effect value is ignored.
         */
        private class PuttMeterEventListener extends
                WtgcGuiSwingMeterEventListener {
            public void doSwing(float power, float effect) {
                strokePower = power;
                setNextState(new PuttingState());
                bInState = false;
                strokeCount++;
            }
        }

        private class ChipMeterEventListener extends
                WtgcGuiSwingMeterEventListener {
            /**
             * Chip result: stores both power and effect for ChippingState.exitState.
             */
            public void doSwing(float power, float effect) {
                strokePower = power;
                strokeEffect = effect;

                setNextState(new ChippingState());
                bInState = false;
                strokeCount++;
            }
        }

        /**
         * Translates mouse and keyboard events into rotation flags, re-aiming and the swing call.
         */
        private class WtgcPlayerInputEventListener extends
                LgInputEventListener {
            public boolean doMouseEvent(LgInputEvent event) {
                // Cleared on every mouse event, so only an event of type 1 with the right button
                // held sets a rotation.
                bMouseRotate = false;
                if (event.getType() == 1) {
                    if (event.isRightButtonDown()) {
                        // Horizontal change since the last event, halved by MOUSE_MOVEMENT_SCALAR.
                        mouseRotation = event.getX() - event.getLastX();
                        mouseRotation *= MOUSE_MOVEMENT_SCALAR;
                        bMouseRotate = true;
                    }
                } else if (event.getType() == 5) {
                    swing();
                }
                // Mouse events always return false.
                return false;
            }

            public boolean doKeyboardEvent(LgInputEvent keyEvent) {
                // The method returns false only for key codes 37 and 39; every other key returns
                // true.
                boolean bNotHandled = true;

                int key = keyEvent.getKeyCode();
                // Event type 7 sets the rotate flag and any other type clears it.
                if (key == 37) {
                    if (keyEvent.getType() == 7) {
                        bKeyRotateLeft = true;
                    } else {
                        bKeyRotateLeft = false;
                    }
                    bNotHandled = false;
                }
                // --------------------------------------------
                else if (key == 39) {
                    if (keyEvent.getType() == 7) {
                        bKeyRotateRight = true;
                    } else {
                        bKeyRotateRight = false;
                    }
                    bNotHandled = false;
                }
                // ---------------------------------------------
                else if (key == 78
                        || key == 79) {
                    // these keys are left unhandled here
                }
                else if (key == 13
                        || keyEvent.getKey().equals(" ")) {
                    // Code 13 or the space key opens the meter only on event type 6.
                    if (keyEvent.getType() == 6) {
                        swing();
                    }
                } else if (key == 65) {
                    // Code 65 turns the player back toward the cup without changing the return
                    // value.
                    WtgcPlayer.this.alignPlayerToHole();
                }
                return bNotHandled;
            }

            /**
             * Does nothing unless the machine is currently in IdleState; otherwise it stops key
             * rotation and opens at most one meter.
             */
            private void swing() {
                if (!THIS.isCurrentState(IdleState.class))
                    return;
                bKeyRotateLeft = false;
                bKeyRotateRight = false;
                // bHasSwung stays true until the next IdleState entry or abortSwing, so repeated
                // presses do not open more meters.
                if (bHasSwung == false) {
                    boolean bDoPutt = false;
                    bHasSwung = true;

                    int terrainType = WtgcBall.THIS.getTerrainType();
                    if (terrainType == WtgcBall.TERRAIN_TYPE_GREEN
                            || terrainType == WtgcBall.TERRAIN_TYPE_FRINGE) {
                        bDoPutt = true;
                    }
                    // Green and fringe use the putt meter; every other terrain type uses the chip
                    // meter, matching selectClub and the idle animation choice.
                    if (bDoPutt) {
                        // The meter object is not kept here; its result comes back through the
                        // listener added to WtgcGuiSwingMeter's static registry.
                        swingMeterEventListener = new PuttMeterEventListener();
                        new WtgcGuiPuttMeter();
                        WtgcGuiSwingMeter
                                .addSwingMeterEventListener(swingMeterEventListener);
                    } else {
                        swingMeterEventListener = new ChipMeterEventListener();
                        new WtgcGuiChipMeter();
                        WtgcGuiSwingMeter
                                .addSwingMeterEventListener(swingMeterEventListener);
                    }
                }

            }
        }
    }

    /**
     * Moves the player onto the ball, faces the cup, aims the ball the same way and records the
     * restore point used by penalties.
     */
    public void putPlayerAtBall() {
        player3dObject.setPosition(WtgcBall.THIS.ball3dObject.getPosition());
        // Position is set and snapped before aligning, because alignPlayerToHole measures from the
        // player's position.
        player3dObject.snapToSurface(LgLevel.environmentInfo.getGround());

        alignPlayerToHole();
        WtgcMain.THIS.setCamera();

        // The ball's forward vector is copied after alignment so it faces the cup.
        WtgcBall.THIS.ball3dObject.setForwardVector(THIS.player3dObject
                .getForwardVector());
        WtgcBall.THIS.ball3dObject.snapToSurface(LgLevel.environmentInfo
                .getGround());
        // lastStartPosition is where finishOutOfBounds puts the ball back after a penalty.
        lastStartPosition = new LgPoint3d(WtgcBall.THIS.ball3dObject
                .getPosition());
        selectClub();

        WtgcGuiDialogBar.THIS.refreshGameInfo();
    }

    /**
     * Places the player, sets the shot camera and fade-in, then queues IdleState.
     */
    public void startNextShot() {
        // Place the player at the ball.
        putPlayerAtBall();
        setShotCamera();

        setNextState(new IdleState());
    }

    // places the player at the hole's start and the ball at the player
    public void putPlayerInStartPosition() {

        // The player goes to the level's start point and the ball is then placed at the snapped
        // player position.
        player3dObject.setPosition(WtgcLevel.getStartPosition());
        player3dObject.snapToSurface(LgLevel.environmentInfo.getGround());

        alignPlayerToHole();
        WtgcMain.THIS.setCamera();

        WtgcBall.THIS.setPosition(THIS.player3dObject.getPosition());
        WtgcBall.THIS.ball3dObject.setForwardVector(THIS.player3dObject
                .getForwardVector());
        WtgcBall.THIS.ball3dObject.snapToSurface(LgLevel.environmentInfo
                .getGround());
        lastStartPosition = new LgPoint3d(WtgcBall.THIS.ball3dObject
                .getPosition());
        selectClub();

        // The per-hole goal that reactToShotState compares holeStrokes with to choose the hat tip.
        goalStrokes = WtgcEventGeneric.THIS.getGoal(WtgcMain.THIS
                .getHoleIndex());
        // The constructor hides the player, so this is where it first appears.
        player3dObject.setVisibility(true);

        WtgcGuiDialogBar.THIS.refreshGameInfo();
    }

    /**
     * Clears bBallInHole before placement and resets holeStrokes after queuing IdleState.
     */
    public void startNewCup() {
        WtgcBall.THIS.ball3dObject.setVisibility(true);
        bBallInHole = false;
        putPlayerInStartPosition();
        setShotCamera();

        setNextState(new IdleState());
        holeStrokes = 0;
        WtgcMain.THIS.showHoleStrokes(holeStrokes);

    }

    /**
     * Static so it can be called with no instance; it turns shot help off and stops the machine.
     */
    public static void cleanupNoLevelPurge() {
        if (THIS != null) {
            // keep the swing states' exit from shooting the ball
            THIS.bPurgeNoReset = true;

            if (THIS.bHeadingOn) {
                THIS.toggleShotHelp();
            }

            THIS.setCurrentState(null);
        }
    }

    // ---------------------------------------
    // PLAYER INTERFACE
    // ---------------------------------------
    private class BallEventListener extends WtgcBallEventListener {

        /**
         * bBallInHole is cleared on IdleState entry and in startNewCup; reactToShotState and
         * IntroToNextShotState branch on it.
         */
        public void doSankShot() {
            bBallInHole = true;
            sankShotCount++;
        }

        /**
         * Out of bounds costs a stroke and puts the ball back at lastStartPosition with the
         * out-of-bounds message.
         */
        public void doBallOutOfBounds() {
            holeStrokes++;
            finishOutOfBounds(false);
        }

        /**
         * A ball at rest goes through finishShot for the green and fringe check.
         */
        public void doStopRolling() {
            finishShot();
        }

        /**
         * Ends watching for this shot, which lets the finish states and WatchingState move on.
         */
        public void doResetBall() {
            WtgcBall.THIS.removeBallEventListener(ballEventListener);

            // ball has come to rest
            THIS.bWatchBall = false;

            // The stroke cap of 9 counts an unsunk cup as finished: after the ninth stroke, 9 >= 9
            // marks the ball as in the hole, so a goal below 9 gives the disappointed reaction and
            // play moves to the next cup.
            if (holeStrokes >= MAX_STROKES_PER_HOLE && !bBallInHole) {
                sankShotCount++;
                bBallInHole = true;
            }

        }

    }

    /**
     * Adds a penalty only once the event has at least one swing and the ball is not in the cup.
     */
    public void finishShot() {

        // A ball at rest off the green and fringe counts as a bad finish; the position is known,
        // so the rules message is shown, a penalty stroke is taken and the ball goes back to
        // lastStartPosition.
        if (strokeCount > 0 && !bBallInHole) {
            int terrainType = WtgcBall.THIS.getTerrainType();
            if ((terrainType != WtgcBall.TERRAIN_TYPE_GREEN && terrainType != WtgcBall.TERRAIN_TYPE_FRINGE)) {
                holeStrokes++;
                finishOutOfBounds(true);
            }
        }

    }

    /**
     * Picks one of three rule messages from bPositionKnown and the event, then returns the ball to
     * lastStartPosition.
     */
    public void finishOutOfBounds(boolean bPositionKnown) {
        WtgcGuiMessageBox messageBox;
        // With a known position the wording depends on whether this is the putting event.
        if (bPositionKnown == true) {
            if (WtgcMain.THIS.getEventIndex() == WtgcEventGeneric.EVENT_INDEX_PUTTING)
                messageBox = new WtgcGuiMessageBox("MsgBoxRules", 300, 180,
                        "All putts must end on the green or fringe. Take a penalty stroke and try again.");
            else
                messageBox = new WtgcGuiMessageBox("MsgBoxRules", 300, 180,
                        "You must land on the green or fringe. Take a penalty stroke and try again.");
        }
        if (bPositionKnown == false) {
            messageBox = new WtgcGuiMessageBox(
                    "MsgBoxRules",
                    300,
                    180,
                    "Your shot has traveled out of bounds. Take a penalty stroke and try again.");
        }

        // Only the ball is moved; the player follows later through putPlayerAtBall.
        WtgcBall.THIS.ball3dObject.setPosition(lastStartPosition);

    }

    /**
     * Loads the body, club models, sounds, materials and emitter, checking each with assert_, then
     * builds the aim segments and starts hidden.
     */
    public WtgcPlayer() {
        super(name);

        // The static THIS is overwritten by each new instance; static helpers check it for null.
        THIS = this;

        // Load player model
        playerModel = (LgModel) LgObject.getResources().fetch(
                PLAYER_MODEL_FILE, "LgModel");
        LgObject.assert_(playerModel != null,
                "WtgcPlayer:WtgcPlayer(): Failed to load player model.");

        player3dObject = LgObject.getResources().create3dObject(
                PLAYER_OBJECT_NAME, playerModel);

        // Load putter model
        LgModel putterModel = (LgModel) LgObject.getResources().fetch(
                PUTTER_MODEL_FILE, "LgModel");
        LgObject.assert_(putterModel != null,
                "WtgcPlayer:WtgcPlayer(): Failed to load putter model.");
        putter3dObject = LgObject.getResources().create3dObject(
                PUTTER_MATERIAL_NAME, putterModel);
        // Parenting makes the clubs follow the player's position and rotation.
        putter3dObject.setParent(player3dObject);

        // Load wedge model.
        LgModel wedgeModel = (LgModel) LgObject.getResources().fetch(
                WEDGE_MODEL_FILE, "LgModel");
        LgObject.assert_(wedgeModel != null,
                "WtgcPlayer:WtgcPlayer(): Failed to load wedge model.");
        wedge3dObject = LgObject.getResources().create3dObject(
                WEDGE_MATERIAL_NAME, wedgeModel);
        wedge3dObject.setParent(player3dObject);

        // Load sounds
        goodShotSound = LgObject.getResources()
                .loadSound("res/common/sounds/clap.wwv");
        LgObject.assert_(goodShotSound != null,
                "WtgcPlayer:WtgcPlayer(): couldn't find clap.wwv");
        // Each sound is waited on after loading so play() in reactToShotState has data to play.
        goodShotSound.waitUntilLoaded();
        badShotSound = LgObject.getResources().loadSound(
                "res/common/sounds/missed.wwv");
        LgObject.assert_(badShotSound != null,
                "WtgcPlayer:WtgcPlayer(): couldn't find missed.wwv");
        badShotSound.waitUntilLoaded();

        // Get materials.
        wedgeHead = (LgMaterial) LgObject.getResources().fetch(
                WEDGE_MATERIAL_NAME, "LgMaterial");
        LgObject.assert_(wedgeHead != null,
                "WtgcPlayer:WtgcPlayer: couldn't find wedge material.");
        putterHead = (LgMaterial) LgObject.getResources().fetch(
                PUTTER_MATERIAL_NAME, "LgMaterial");
        LgObject.assert_(putterHead != null,
                "WtgcPlayer:WtgcPlayer: couldn't find putter material.");

        // Get particle emitter.
        terrainEmitter = (LgEmitter) LgObject.getResources().fetch(
                TERRAIN_EMITTER_NAME, "LgEmitter");
        LgObject.assert_(terrainEmitter != null,
                "WtgcPlayer:PuttingState:exitState(): Terrain emitter not found.");
        // The emitter's object is parented to the player so the burst appears where the player
        // stands.
        terrainEmitter.emitter3dObj.setParent(player3dObject);

        //
        // Create a line for showing the shot direction
        //
        headingModel = LgObject.getResources().createLineModel(
                "PlayerHeadingModel", new LgPoint3d(0.0f, 0.0f, 0.0f),
                new LgPoint3d(0.0f, LINE_HEIGHT, 0.0f), 0.2f, 1, false);
        headingModel.setMaterial(200, 200, 0, 255, 255, 255, 0, 0, 0, 0.0f);

        // Three segments share headingModel, named with the suffixes 0 to 2 and all parented to
        // the player.
        for (int i = 0; i < 3; i++) {
            Lg3dObject headingObject;
            headingObject = LgObject.getResources().create3dObject(
                    "PlayerHeadingObject" + i, headingModel);
            headingObject.setParent(player3dObject);
            headingObject.setVisibility(bHeadingOn);
            headingObjects.addElement(headingObject);
        }

        // Starts the chip idle clip before the player is first shown.
        playAnimation(CHIP_IDLE_ANIMATION, false, 1.0f);

        // start hidden
        player3dObject.setVisibility(false);

        startTimerUpdate(1);
    }

    /**
     * If idle, its exitState runs first so the input and meter listeners are removed and shot help
     * is turned off before the base destroy.
     */
    public void destroy() {

        if (isCurrentState(IdleState.class)) {
            currentState.exitState();
        }

        super.destroy();
    }

    /**
     * Points the player at the cup in the horizontal plane: player (0,5,0) and cup (3,1,4) give
     * (3,-4,4), flattened to (3,0,4) and unitized to (0.6,0,0.8).
     */
    void alignPlayerToHole() {
        LgPoint3d newForwardVector = WtgcLevel.getCupPosition().subtract(
                player3dObject.getPosition());
        newForwardVector.setY(0.0f);
        newForwardVector = newForwardVector.unitize();
        player3dObject.setForwardVector(newForwardVector);
    }

    /**
     * Green and fringe show the putter; every other terrain shows the wedge.
     */
    private void selectClub() {
        int terrainType = WtgcBall.THIS.getTerrainType();
        if (terrainType == WtgcBall.TERRAIN_TYPE_GREEN
                || terrainType == WtgcBall.TERRAIN_TYPE_FRINGE) {
            putter3dObject.setVisibility(true);
            wedge3dObject.setVisibility(false);
        } else {
            putter3dObject.setVisibility(false);
            wedge3dObject.setVisibility(true);
        }
    }

    private void setShotCamera() {
        // Only the cup matched by this isGreenEventCup check can get the watch-target camera.
        if (WtgcMain.THIS.isGreenEventCup(WtgcHole1.GREEN_INDEX,
                WtgcEventGeneric.EVENT_INDEX_TROUBLE_SHOT, 0)) {
            // For this cup only, a player still at the tee, within 0.1, gets the watch-target
            // camera; anywhere else gets the over-the-shoulder one.
            if (getPosition()
                    .isEqualToTolerance(WtgcLevel.getStartPosition(), 0.1f))
                WtgcMain.THIS.setCameraMode(WtgcMain.CAMERA_MODE_WATCH_TARGET);
            else
                WtgcMain.THIS.setCameraMode(WtgcMain.CAMERA_MODE_OVER_THE_SHOULDER);
        } else
            WtgcMain.THIS.setCameraMode(WtgcMain.CAMERA_MODE_OVER_THE_SHOULDER);

        // Fade-in that pairs with the fade-out in reactToShotState.
        LgObject.getScene().setCameraFade(30, true);
    }

    /**
     * Ignored outside IdleState; flips the aim segments and the green grid together.
     */
    public void toggleShotHelp() {

        if (!isCurrentState(IdleState.class))
            return;

        bHeadingOn = !bHeadingOn;

        for (int i = 0; i < 3; i++) {
            Lg3dObject headingObject;
            headingObject = (Lg3dObject) headingObjects.elementAt(i);
            headingObject.setVisibility(bHeadingOn);
        }

        WtgcLevel.setGreenGridActive(bHeadingOn);
    }

    /**
     * Drops the current state so no state runs after the level is purged.
     */
    public void doLevelPurged() {
        setCurrentState(null);

    }

    /**
     * Resets the event counters on the live instance, if there is one.
     */
    public static void initPlayer() {
        if (THIS != null) {
            THIS.strokeCount = 0;
            THIS.sankShotCount = 0;
        }
    }

    /**
     * Lets swing() open a meter again within the same idle period.
     */
    public void abortSwing() {

        bHasSwung = false;

    }

    /**
     * Places the player for a new cup or the next shot, plays the stand-to-hunch clip, then
     * returns to idle when it ends.
     */
    private class IntroToNextShotState extends LgFsm.LgFsmState {

        private boolean bInState = true;

        public void enterState() {
            // A sunk ball starts the next cup from the start position; otherwise the player moves
            // to the ball.
            if (bBallInHole)
                startNewCup();
            else
                startNextShot();

            playAnimation(STAND_TO_HUNCH, false, 1.0f);
        }

        public void exitState() {
            setNextState(new IdleState());
        }

        /**
         * Stays until the stand-to-hunch clip stops playing.
         */
        public boolean inState(float elapsedTimeMs) {
            bInState = player3dObject.isAnimationPlaying();
            return bInState;
        }
    }

}
