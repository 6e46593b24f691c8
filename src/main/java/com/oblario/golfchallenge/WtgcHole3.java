/*
 * Level for green 3: it hands its level and AI files to WtgcLevel, sets its texture folder, and
 * stores the location text.
 */
package com.oblario.golfchallenge;

public class WtgcHole3 extends WtgcLevel
{
    public static final int FILE_LINES = 500;
    public static final int GREEN_INDEX = 3;
    private static String LEVEL3_FILE = "res/hole3/hole3.lwd";
    private static String LEVEL3_AI_FILE = "res/hole3/hole3.ai";

    public WtgcHole3()
    {
        super(LEVEL3_FILE, LEVEL3_AI_FILE);

        // setGreenGridActive reads this through WtgcLevel.THIS, so it affects the most recently
        // constructed level.
        texturePath = "res/hole3/textures/";
        setLocation("Maui, HI");
    }

    /**
     * Gives 3 in place of the inherited -1 default.
     */
    public int getHoleIndex()
    {
        return GREEN_INDEX;
    }
}
