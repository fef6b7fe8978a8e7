/*
 * Translation form of TransformTask. The offset is copied at construction, and iteration i moves
 * objects by i times that offset in meters.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.thunderheadeng.util.Task;

public class TranslateTask extends TransformTask{

    private static class Transform{
	private UnitPoint3D d_offset;
    }

    private final UnitPoint3D d_offset;

    public TranslateTask(PyroMod mediator, Collection<? extends FDSObject> objs, int mode, int n, UnitPoint3D offset){
	super(mediator, objs, mode, n);
	d_offset = (UnitPoint3D) offset.clone();
    }    

    /**
     * Scales the offset by the iteration number, so an offset of (1,0,2) m at i=3 gives (3,0,6) m,
     * and copy k lands k offsets from its original.
     */
    protected Object getXFormForIteration(int i){
	Point3d off = d_offset.getValue(SI.METER).getP3d();
	off.scale(i);
	Transform xfrm = new Transform();
	xfrm.d_offset = new UnitPoint3D(off, SI.METER);
	return xfrm;
    }

    protected Task taskTransformObject(FDSObject obj, Object xf){
	assert xf instanceof Transform;
	UnitPoint3D offset = ((Transform) xf).d_offset;
	return obj.taskTranslateObject(offset);
     }
}
