/*
 * Base listener with an empty callback; subclasses override doCloseScoreCardEvent to react when
 * the scorecard closes.
 */
package com.oblario.golfchallenge.WtgcGui;

public class WtgcGuiMenuScoreCardEventListener
{

  public void doCloseScoreCardEvent()
  {
  }
  
}
