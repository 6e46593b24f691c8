// Stand-in for the engine's model: a placeholder that keeps the material and texture it is given.
// There is no renderer, so nothing is drawn.
package com.pelvano.lgengine.lgobject;

public class LgModel
{
	private String name;
	private LgMaterial material;
	private LgTexture diffuseTexture;

	public LgModel( String name )
	{
		this.name = name;
	}

	public void setMaterial( LgMaterial material )
	{
		this.material = material;
	}

	public void setMaterial( int diffuseR, int diffuseG, int diffuseB, int specularR, int specularG, int specularB, int emissiveR, int emissiveG, int emissiveB, float power )
	{
		material = new LgMaterial( name + "Material" );
	}

	public void setDiffuseTexture( LgTexture texture )
	{
		diffuseTexture = texture;
	}
}
