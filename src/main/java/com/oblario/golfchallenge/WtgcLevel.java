/*
 * Base level for a green. It keeps shared static state: the current level THIS, the location text,
 * and the current start and cup markers that the events' setupHole publishes. Constructing a level
 * also builds the flag, so WtgcFlag.THIS is ready before a cup is set up. setGreenGridActive swaps
 * the green's texture between the grid and the plain version and turns the dialog bar's game info
 * on or off to match.
 */
package com.oblario.golfchallenge;

import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgfsm.LgLevel;
import com.pelvano.lgengine.lgobject.LgObject;
import com.pelvano.lgengine.lgobject.LgTexture;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiDialogBar;
import com.oblario.golfchallenge.WtgcGui.WtgcGuiMenuOptions;

public abstract class WtgcLevel extends LgLevel {

	public static WtgcLevel THIS;
	/**
	 * Sentinel returned by getHoleIndex when a subclass does not override it.
	 */
	public static final int GREEN_INDEX = -1;
	/**
	 * Number of greens. Times CUPS_PER_EVENT, it gives the nine-entry size of the event score
	 * tables.
	 */
	public static final int HOLE_COUNT = 3;
	private static String location;
	private static Lg3dObject currentStartPosition;
	private static Lg3dObject currentCup;
	protected String texturePath = "res/common/textures/";

	public static String getLocation() {
		return location;
	}

	public static Lg3dObject getCurrentCupObject() {
        return currentCup;
    }

	public static void setStartPosition(Lg3dObject startPositionObject) {
		currentStartPosition = startPositionObject;
	}

    public static void setCupPosition(Lg3dObject cupPositionObject) {
        currentCup = cupPositionObject;
	}

	/**
	 * currentCup stays null until an event's setupHole calls setCupPosition, so calling this
	 * earlier fails.
	 */
	public static LgPoint3d getCupPosition() {
		LgPoint3d result = currentCup.getPosition();
		return result;
	}

	public static LgPoint3d getStartPosition() {
		LgPoint3d result = currentStartPosition.getPosition();
		return result;
	}

	/**
	 * Registers the new level as THIS and then creates the flag, which registers itself as
	 * WtgcFlag.THIS.
	 */
	public WtgcLevel(String gridFile, String graphFile) {
		super(gridFile, graphFile);
		THIS = this;
		new WtgcFlag();
	}

	public static Lg3dObject getCurrentStartPositionObject() {
		return currentStartPosition;
	}
    
    public void activate()
    {
        super.activate();
        
        // Reapplies the current graphics-quality setting after the engine activates the level.
        WtgcGuiMenuOptions.doSetGraphicsQuality();
    }

	public String getTexturePath() {
		LgObject.assert_(false, "WtgcLevel:getTexturePath(): MUST override this method in child classes.");
		return null;
	}

	public int getHoleIndex() {
		return GREEN_INDEX;
	}

	/**
	 * Fetches the green object by the fixed name "greenStaticObj". The texture path comes from the
	 * current level, for example "res/hole1/textures/" + "greengrid.wjp".
	 */
	public static void setGreenGridActive(boolean bOn) {
		LgTexture texture = null;

		Lg3dObject green = (Lg3dObject) LgObject.getResources().fetch("greenStaticObj", "Lg3dObject");
		LgObject.assert_(green != null, "WtgcLevel:greenGridOn(): couldn't retrieve green.");

		if (bOn) {
			texture = (LgTexture) LgObject.getResources().fetch(THIS.texturePath + "greengrid.wjp", "LgTexture");
			WtgcGuiDialogBar.THIS.setGameInfoActive(true);
			WtgcGuiDialogBar.THIS.refreshGameInfo();
		} else {
			texture = (LgTexture) LgObject.getResources().fetch(THIS.texturePath + "green.wjp", "LgTexture");
			WtgcGuiDialogBar.THIS.setGameInfoActive(false);
			WtgcGuiDialogBar.THIS.refreshGameInfo();
		}
		LgObject.assert_(texture != null, "WtgcLevel:greenGridOn(): couldn't retrieve texture.");

		// If the fetch returned null, the texture change is skipped and the green keeps its
		// current texture.
		if (texture != null) {
			green.getModel().setDiffuseTexture(texture);
		}

	}


	/**
	 * Static, so the last level constructed sets the location text that every caller sees.
	 */
	public static void setLocation(String iLocation) {
		location = iLocation;
	}
}
