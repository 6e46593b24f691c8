// Stand-in for the engine's material: a named placeholder. The two constants name the engine's
// built-in materials that emitters take.
package com.pelvano.lgengine.lgobject;

public class LgMaterial
{
	public static final String GRAY_MATERIAL = "gray";
	public static final String WHITE_MATERIAL = "white";

	private String name;

	public LgMaterial( String name )
	{
		this.name = name;
	}
}
