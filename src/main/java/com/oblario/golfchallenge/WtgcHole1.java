/*
 * Level for green 1: it passes its grid and AI files to WtgcLevel, uses its own texture folder,
 * and sets the location text shown for the level.
 */
package com.oblario.golfchallenge;

public class WtgcHole1 extends WtgcLevel
{
    /**
     * WtgcEventGeneric's AiUpdate compares against this value to pick the watch-target camera.
     */
    public static final int GREEN_INDEX = 1;

    public static final int FILE_LINES = 500;

    private static String LEVEL1_FILE = "res/hole1/hole1.lwd";

    private static String LEVEL1_AI_FILE = "res/hole1/hole1.ai";


    public WtgcHole1()
    {
        super(LEVEL1_FILE, LEVEL1_AI_FILE);

        texturePath = "res/hole1/textures/";
        setLocation("Seattle, WA");
    }

    /**
     * Overrides WtgcLevel's -1 default with this green's number.
     */
    public int getHoleIndex()
    {
        return GREEN_INDEX;
    }
}
