package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.vecmath.Matrix4d;

/** Degrees of freedom of a geometry: which transforms keep it of its kind. */
public interface IDOF extends Serializable {
	/** Any transform. */
	IDOF FREE = Basic.FREE;
	/** Transforms that keep the axes axis-aligned. */
	IDOF ALIGNED = Basic.ALIGNED;
	/** No rotation: only scaling along the axes and moving. */
	IDOF NONE = Basic.NONE;

	boolean accept(Matrix4d m);

	enum Basic implements IDOF {
		FREE, ALIGNED, NONE;

		@Override
		public boolean accept(Matrix4d m) {
			double e = 1e-9 * (1 + Math.abs(m.m00) + Math.abs(m.m11) + Math.abs(m.m22));
			double[] off = { m.m01, m.m02, m.m10, m.m12, m.m20, m.m21 };
			if (this == FREE)
				return true;
			if (this == ALIGNED)
				return AGeom.isAxisAligned(m);
			for (double o : off)
				if (Math.abs(o) > e)
					return false;
			return true;
		}
	}

	/** The freedoms of several geometries together: a transform must suit all of them. */
	class CompositeDOF implements IDOF {
		static final long serialVersionUID = 1L;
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
	}
}
