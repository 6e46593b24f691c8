/*
 * Shows a scorecard of scores per hole and event, read from WtgcMain.THIS, as 33x33 labels on a
 * grid with a column per hole and a row per event. A total column is added once holeCount equals
 * HOLES_PER_EVENT. Any key release, ESC or left click calls close, which destroys the dialog and
 * then notifies every registered WtgcGuiMenuScoreCardEventListener in the order they were added.
 */
package com.oblario.golfchallenge.WtgcGui;

import com.pelvano.lgengine.LgInputEvent;
import com.pelvano.lgengine.lggui.LgGuiControlFsm;
import com.pelvano.lgengine.lggui.LgGuiLabelFsm;
import com.oblario.golfchallenge.WtgcMain;

import java.util.Vector;

public class WtgcGuiMenuScoreCard extends WtgcMenu
{
  private static final int DIALOG_WIDTH = 290;
  private static final int DIALOG_HEIGHT = 190;

  private static final String name = "WtgcGuiMenuScoreCard";	
  private static final String backTextureName = "res/common/textures/scorecard.wjp";
  private static final String buttonUpTextureName = "res/common/textures/b_lbu.wpg";
  private static final String buttonDownTextureName = "res/common/textures/b_lbd.wpg";

  private static final String defaultFontName = "res/common/scorefont.lff";
  private static final String defaultSoundName = "res/common/sounds/click.wwv";

  private static LgGuiControlFsm parentControl = null;

  /**
   * Listeners registered with addEventListener, kept in insertion order.
   */
  private Vector eventListenerList = new Vector();

  public void fireDoCloseScoreCardEvent()
  {
    WtgcGuiMenuScoreCardEventListener listener;

    for (int i = 0; i < eventListenerList.size(); i++)
    {
      listener = (WtgcGuiMenuScoreCardEventListener) eventListenerList.elementAt(i);

      listener.doCloseScoreCardEvent();
    }
  }
  
  /**
   * The dialog is destroyed before listeners are notified, so they run after it has been torn
   * down.
   */
  public void close()
  {
	destroy();
	
	fireDoCloseScoreCardEvent();
  }


  public WtgcGuiMenuScoreCard()
  {
    super( name, -1, -1, DIALOG_WIDTH, DIALOG_HEIGHT,
           backTextureName, true, true );

    parentControl = this;
  
    setJPEGwidth( DIALOG_WIDTH + 110 ); // add extra for margin
    setJPEGheight( DIALOG_HEIGHT + 210 );
  
    setButtonHeight( 35 );
    setButtonWidth( 250 );
    setDialogMargin( 25 );

    // now create the high score labels               
    int holeCount = WtgcMain.THIS.getHoleIndex();

    // for each hole, fill in the scores
    for (int i=0; i<holeCount; i++)
    {                                                                           
	  // With more than one hole played, every event column is visited; on the first hole only
	  // events up to getEventIndex are visited.
	  int eventCount;
	  
	  if (holeCount > 1)
	  {
	    eventCount = WtgcMain.EVENTS_PER_HOLE;
      }
	  else
	  {
	    eventCount = WtgcMain.THIS.getEventIndex();
	  }
	
      // for each column (event)
      for (int e=0; e<eventCount; e++)
      {
        // skip any events that haven't been played yet on the most recently
        // played hole
        if ( !((i >= WtgcMain.THIS.getHoleIndex()-1) && (e >= WtgcMain.THIS.getEventIndex())) )
        {
        	// The enclosing test skips cells on the latest hole at or past the current event. For
        	// example, with holeIndex 2 and eventIndex 1, hole i=1 shows only e=0. A zero score
        	// gets no label.
        	if (WtgcMain.THIS.getScore(i+1, e+1) != 0)
			{
				// (i * 3) is computed first and then concatenated as text: i=1, e=2 gives
				// "ScoreLabel32".
				String controlName = "ScoreLabel" + (i * 3) + e;
	
				// Cells are 43 pixels apart: hole i=2, event e=1 lands at x=194, y=98.
				LgGuiLabelFsm scoreLabel = new LgGuiLabelFsm( 
					controlName, this, 108 + 43 * i, 
					55 + 43 * e, 
					33, 33, null, "" + WtgcMain.THIS.getScore( i+1, e+1 ), 
					1, 1, defaultFontName, 1.0f, false);
	
				// The fill color is the same as the chroma color, so the label's background takes
				// the key color.
				scoreLabel.setBackTextureChroma( 10, 10, 10 );
				scoreLabel.colorFill(10, 10, 10);
	
				addChildControl( scoreLabel );
			}
        }

        // on the third hole, we need to put up the total scores.
        if ((holeCount == WtgcMain.HOLES_PER_EVENT) && (e < WtgcMain.THIS.getEventIndex()))
        {
          // Drawn only for events already reached. The total column sits one step past the last
          // hole, at x = 108 + 43 * holeCount.
          String controlName = "ScoreLabelOut" + i + e;

		  // Sums event e over all holes; a total of zero produces no label.
		  int total = 0;

		  for (int j = 0; j < holeCount; j++)
		  {
		    total += WtgcMain.THIS.getScore(j+1, e+1);
		  }
		  
		  if (total != 0)
		  {
        	LgGuiLabelFsm scoreLabel = new LgGuiLabelFsm( 
        		controlName, this, 108 + 43 * holeCount, 
        		55 + 43 * e, 
        		33, 33, null, "" + total, 
        		1, 1, defaultFontName, 1.0f, false);
	
        		scoreLabel.setBackTextureChroma( 10, 10, 10 );
        		scoreLabel.colorFill( 10, 10, 10 );
	
        		addChildControl( scoreLabel );
		  }
		}
      }
    }

    draw();
  }

  /**
   * A key release, ESC or a left click each close the card.
   */
  public boolean keyUp( LgInputEvent keyEvent )
  {
    close();

    return false;
  }

  public boolean ESCkeyPressed()
  {
    close();

    return false;
  }

  public boolean leftButtonUp( LgInputEvent mouseEvent )
  {
    close();

    return false;
  }

  /**
   * Removes the listener so that later close events do not reach it.
   */
  public void removeEventListener( WtgcGuiMenuScoreCardEventListener listener )
  {
    eventListenerList.removeElement( listener );
  }

  public void addEventListener( WtgcGuiMenuScoreCardEventListener listener )
  {
    eventListenerList.addElement( listener );
  }

}
