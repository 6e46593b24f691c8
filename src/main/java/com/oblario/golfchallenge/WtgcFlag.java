/*
 * Builds the flag, cup and pole models once, gives the flag and cup their materials, and registers
 * itself as THIS. setPosition places all three parts at one ground point and tilts the cup to the
 * local slope. WtgcLevel's constructor creates it, so WtgcFlag.THIS exists before any event's
 * setupHole moves it.
 */
package com.oblario.golfchallenge;

import com.pelvano.lgengine.LgPoint3d;
import com.pelvano.lgengine.LgTriangle3d;
import com.pelvano.lgengine.lg3dobject.Lg3dObject;
import com.pelvano.lgengine.lgfsm.LgFsm;
import com.pelvano.lgengine.lgfsm.LgLevel;
import com.pelvano.lgengine.lgobject.LgGround;
import com.pelvano.lgengine.lgobject.LgMaterial;
import com.pelvano.lgengine.lgobject.LgModel;
import com.pelvano.lgengine.lgobject.LgObject;

public class WtgcFlag extends LgFsm {

	public static WtgcFlag THIS;

	private static final String name = "WtgcFlag";

	private LgModel flagModel;
	private LgModel cupModel;
	private LgModel poleModel;

	private Lg3dObject flag3dObject;
	private Lg3dObject cup3dObject;
	private Lg3dObject pole3dObject;

	public WtgcFlag() {
		super(name);
    
		// Each model load is asserted non-null before its material is applied or its 3D object is
		// created.
		flagModel = (LgModel) LgObject.getResources().fetch(FLAG_MODEL_FILE, "LgModel");
		LgObject.assert_(flagModel != null, name + ":" + name + "(): Failed to load flag model.");

		LgMaterial flagMaterial = (LgMaterial) LgObject.getResources().fetch("flag", "LgMaterial");
		flagModel.setMaterial(flagMaterial);
		flag3dObject = LgObject.getResources().create3dObject("flagObj", flagModel);


		cupModel = (LgModel) LgObject.getResources().fetch(CUP_MODEL_FILE, "LgModel");
		LgObject.assert_(cupModel != null, name + ":" + name + "(): Failed to load cup model.");

		LgMaterial cupMaterial = (LgMaterial) LgObject.getResources().fetch("hole", "LgMaterial");
		cupModel.setMaterial(cupMaterial);
		cup3dObject = LgObject.getResources().create3dObject("cupObj", cupModel);

		poleModel = (LgModel) LgObject.getResources().fetch(POLE_MODEL_FILE, "LgModel");
		LgObject.assert_(poleModel != null, name + ":" + name + "(): Failed to load pole model.");
		// The pole gets no material here, unlike the flag and the cup.
		pole3dObject = LgObject.getResources().create3dObject("poleObj", poleModel);

		// Assigned only after all three objects exist, so users of THIS see a fully built flag.
		THIS = this;

    }


	/**
	 * Reports the flag's position, which is also where the pole stands.
	 */
	public LgPoint3d getPosition() {
		return flag3dObject.getPosition();
	}
	/**
	 * Changes the caller's point by raising its Y after placing the flag and pole.
	 */
	public void setPosition(LgPoint3d position) {
		flag3dObject.setPosition(position);
		pole3dObject.setPosition(position);

		// The cup model is placed 0.05 above the flag and pole point.
		position.setY(position.getY() + 0.05f);
		cup3dObject.setPosition(position);

        LgGround ground = LgLevel.environmentInfo.getGround();
        // The ground triangle is looked up at the cup's placed position.
        LgPoint3d currentCupPosition = cup3dObject.getPosition();

        // If the cup is on a sloped surface, then align the cup to that slope.
        
        LgTriangle3d groundTri = ground.getTriangle(currentCupPosition);
        LgObject.assert_(groundTri != null, name + ":" + "setPosition: invalid triangle.");
        LgPoint3d groundNormal = groundTri.getPlane().getNormal();
        // A normal equal to +Z is rejected because its cross product with +Z would be zero and
        // could not be unitized.
        LgObject.assert_(!groundNormal.isEqual(new LgPoint3d(0, 0, 1)), name + ":" + "setPosition: cup on vertical surface.");
        
        // This vector lies in the ground plane with no Z component. For flat ground with normal
        // (0,1,0), (0,1,0) × (0,0,1) = (1,0,0), so the cup faces +X.
        LgPoint3d groundUpCross = groundNormal.cross(new LgPoint3d(0, 0, 1));
        groundUpCross = groundUpCross.unitize();
        
        cup3dObject.setForwardVector(groundUpCross);

	}


	/**
	 * Model paths fetched by the constructor.
	 */
	private static final String FLAG_MODEL_FILE = "res/common/models/flag.wt";
	private static final String CUP_MODEL_FILE = "res/common/models/hole.wt";
	private static final String POLE_MODEL_FILE = "res/common/models/pole.wt";

}
