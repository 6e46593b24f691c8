/*
 * Empty doNextEvent callback that WtgcEventGeneric calls on each registered listener when an event
 * ends.
 */
package com.oblario.golfchallenge;

class WtgcGameModeEventListener {

	public void doNextEvent() {
	}

}
