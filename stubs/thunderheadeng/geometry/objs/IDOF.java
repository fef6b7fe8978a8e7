// Stand-in for the vendor library class thunderheadeng.geometry.objs.IDOF (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.vecmath.Matrix4d;

/** Degrees of freedom of a geometry: which transforms it accepts. */
public interface IDOF {
	/** Any transform. */
	IDOF FREE = Basic.FREE;
	/** Transforms keeping the axes axis-aligned (90 degree rotations, mirrors, scaling, moving). */
	IDOF ALIGNED = Basic.ALIGNED;
	/** Transforms keeping the z axis: rotations about z, scaling, moving. */
	IDOF ROT_Z = Basic.ROT_Z;
	/** No rotation: only scaling along the axes and moving. */
	IDOF NONE = Basic.NONE;

	boolean accept(Matrix4d m);

	enum Basic implements IDOF {
		FREE, ALIGNED, ROT_Z, NONE;

		@Override
		public boolean accept(Matrix4d m) {
			double e = 1e-9 * (1 + Math.abs(m.m00) + Math.abs(m.m11) + Math.abs(m.m22));
			switch (this) {
				case ALIGNED:
					return AGeom.axisMap(m) != null;
				case ROT_Z:
					return Math.abs(m.m02) <= e && Math.abs(m.m12) <= e && Math.abs(m.m20) <= e && Math.abs(m.m21) <= e
							&& m.m22 > 0;
				case NONE:
					return Math.abs(m.m01) <= e && Math.abs(m.m02) <= e && Math.abs(m.m10) <= e && Math.abs(m.m12) <= e
							&& Math.abs(m.m20) <= e && Math.abs(m.m21) <= e;
				default:
					return true;
			}
		}
	}

	/** The freedoms of several geometries together: a transform must suit all of them. */
	class CompositeDOF implements IDOF {
		public final Set<IDOF> dofs;

		public CompositeDOF(Set<IDOF> dofs) {
			this.dofs = Collections.unmodifiableSet(new LinkedHashSet<IDOF>(dofs));
		}

		@Override
		public boolean accept(Matrix4d m) {
			for (IDOF d : dofs)
				if (!d.accept(m))
					return false;
			return true;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof CompositeDOF && ((CompositeDOF) o).dofs.equals(dofs);
		}

		@Override
		public int hashCode() {
			return dofs.hashCode();
		}
	}
}
