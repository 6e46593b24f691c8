// Stand-in for the engine's camera: an empty placeholder, since the stand-in has no cameras in
// its courses.
package com.pelvano.lgengine.lg3dobject;

public class LgCamera
{
}
