/*
 * Supplies the default ground-collision response, BOUNCE, which an override may replace with
 * NO_BOUNCE.
 */
package com.oblario.golfchallenge;

class DynamicObjectEventListener {
	public static final int NO_BOUNCE = 0;
	public static final int BOUNCE = 1;

	public int doGroundCollision() {
		return BOUNCE;
	}
}
