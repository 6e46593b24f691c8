/*
 * Level for green 2: it loads its own grid and AI files, uses a green-specific texture folder, and
 * records the location text.
 */
package com.oblario.golfchallenge;

public class WtgcHole2 extends WtgcLevel
{
    public static final int GREEN_INDEX = 2;

    public static final int FILE_LINES = 500;

    private static String LEVEL2_FILE = "res/hole2/hole2.lwd";

    private static String LEVEL2_AI_FILE = "res/hole2/hole2.ai";


    public WtgcHole2()
    {
        super(LEVEL2_FILE, LEVEL2_AI_FILE);

        // Replaces the common folder, so setGreenGridActive loads this green's green.wjp and
        // greengrid.wjp.
        texturePath = "res/hole2/textures/";
        setLocation("Tucson, AZ");
    }

    /**
     * Returns 2 instead of the base class's -1.
     */
    public int getHoleIndex()
    {
        return GREEN_INDEX;
    }
}
