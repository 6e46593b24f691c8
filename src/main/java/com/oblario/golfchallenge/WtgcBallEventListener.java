/*
 * Empty ball-event callbacks, so an override implements only the events it handles.
 */
package com.oblario.golfchallenge;

public class WtgcBallEventListener {
	public void doBallOutOfBounds() {
	}

	public void doStopRolling() {
	}

	public void doSankShot() {
	}

	public void doResetBall() {
	}
}
