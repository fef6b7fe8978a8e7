/*
 * Holds one grid's drawable state in Java and serializes it to a native renderer through
 * writeNativeData. setData turns faces and boundary edges into one shared vertex array, triangle
 * indices, line index pairs and optional texture coordinates. The update methods store a value and
 * call markNativeDirty so the next native write carries it, while setVisible and setSelected push
 * their values at once through Native.manager.execMethod. When an active floor is set, the written
 * z extent is clipped to that floor's slab bottom and ceiling.
 */
package eltabex.mv.displays;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.EltaBexColors;
import eltabex.domain.Floor;
import eltabex.domain.Grid;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.geom.Geometry;
import eltabex.geom.TexCoordGenerator;
import eltabex.geom.Util;

import thunderheadeng.geometry.nmt.Edge;
import thunderheadeng.geometry.nmt.Face;
import thunderheadeng.geometry.objs.Mesh;
import thunderheadeng.geometry.objs.Triangle;
import thunderheadeng.gui.Application;
import thunderheadeng.io.nativexfer.INativeStream;
import thunderheadeng.io.nativexfer.Native;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.IUVPrim;
import thunderheadeng.scene3d.geom.MatChannel;
import thunderheadeng.scene3d.nativebuffered.Camera;
import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.nativebuffered.NativeMaterial;
import thunderheadeng.scene3d.nativebuffered.Object3D;
import thunderheadeng.scene3d.nativebuffered.SceneRenderOptions;
import thunderheadeng.util.theUtil;

public class GridDisplay extends Object3D implements IPyroDisplay, IDisplayable {
	
	/**
	 * Indices handed to Native.manager.execMethod by setSelected and setVisible to choose the
	 * native call.
	 */
	private static final int method_setSelected = 0;
	private static final int method_setVisible = 1;
	
	/**
	 * Shared empty arrays mark the no-geometry state, so the cached arrays are never null and
	 * writeNativeData writes zero lengths.
	 */
	private static final Point3d[] s_emptyP3dArr = {};
	private static final int[] s_emptyIntArr = {};
	private final Grid d_grid;
	
	// rendering options
	private Floor d_activeFloor;
	private SceneRenderOptions d_renderOptions;
	private NativeMaterial d_boundaryDisp;	
	/**
	 * The boundary starts hidden, while the mesh and outline start visible in the constructor.
	 */
	private boolean d_outlineVis, d_meshVis, d_boundaryVis, d_selected=false;
    
    // cached data
	private Color d_outlineColor, d_meshColor;
	/**
	 * Stays null until updateActiveCamera is called, and is written last by writeNativeData.
	 */
	private Camera d_activeCamera;
	/**
	 * Shared by the surface and outline meshes; entries in d_tris and d_boundaryLines index into
	 * it.
	 */
	private Point3d[] d_verts;
	private int[] d_tris;
	/**
	 * One uv per triangle corner, in d_tris order, or empty when the boundary surface has no
	 * diffuse texture.
	 */
	private Point2d[] d_texuv;
	private int[] d_boundaryLines;

	public GridDisplay(Grid grid, NativeMaterial surf, SceneRenderOptions ro) {
		d_grid = grid;

		// set rendering options
		d_activeFloor = null;
		d_boundaryDisp = surf; // initial boundary appearance
		d_meshVis = true;
		d_outlineVis = true;
		
		// initialize cached data
		d_verts = s_emptyP3dArr;
		d_tris = d_boundaryLines = s_emptyIntArr;
		d_texuv = new Point2d[0];
		d_renderOptions = ro;
		// Needs the running application to be an EltaBex, because updateColors casts to it.
		updateColors(); 

		// Called last, once every field that writeNativeData reads has a value.
		nativeConstructed(GridDisplay.class);
	}

	public Class resolveNativeClass() {
		return GridDisplay.class;
	}

	@Override
	public IDisplayable[] getDisplayObjs() {
		return new IDisplayable[]{this};
	}
	
	/**
	 * Values go out in a fixed order, with each variable-length array preceded by its length.
	 */
	public void writeNativeData(INativeStream s) {
		s.write(d_renderOptions);
		s.writeBoolean(d_selected);
		
		// write x0, x1
		Unit lu = Geometry.LU;
		Point3d x0 = d_grid.getMinPoint().getPoint3dValue(lu);
		Point3d x1 = d_grid.getMaxPoint().getPoint3dValue(lu);
		// Example with the grid spanning z 0 to 10: a floor from 3 to 6 gives z 3 to 6. A floor
		// from 12 to 15 raises x0.z to 12 and leaves x1.z at 10, so the last check drops x0.z to
		// 10, a flat box at the top.
		if (d_activeFloor != null) {
			double bottom = d_activeFloor.getSlabBottom().getValue(Geometry.LU);
			double top = d_activeFloor.getCeilingLoc().getValue(Geometry.LU);
			if (theUtil.gt(bottom, x0.z, 1e-9))
				x0.z = bottom;
			if (theUtil.lt(top, x1.z, 1e-9))
				x1.z = top;
			if (x1.z < x0.z)
				x0.z = x1.z;
		}
		s.writeDoubles(new double[]{x0.x, x0.y, x0.z});
		s.writeDoubles(new double[]{x1.x, x1.y, x1.z});
		
		// write cell divisions, converted to length units
		double[] divx = Util.convertArray(d_grid.getXLinePositions(), lu);
		double[] divy = Util.convertArray(d_grid.getYLinePositions(), lu);
		double[] divz = Util.convertArray(d_grid.getZLinePositions(), lu);
		s.writeInt(divx.length);
		s.writeDoubles(divx);
		s.writeInt(divy.length);
		s.writeDoubles(divy);
		s.writeInt(divz.length);
		s.writeDoubles(divz);
		
		// write boundary appearance info
		s.write(d_boundaryDisp);
		
		// write cached data
		s.writeInt(d_verts.length);
        for (int i=0; i < d_verts.length; i++)
        	writeAsP3f(s, d_verts[i]);			
        s.writeInt(d_tris.length);
        s.writeInts(d_tris);			
        s.writeInt(d_texuv.length);
        for (Point2d uv : d_texuv) {
            s.writeFloat((float)uv.x);
            s.writeFloat((float)uv.y);
        }
        s.writeInt(d_boundaryLines.length);
        s.writeInts(d_boundaryLines);
        s.writeBooleans(new boolean[]{d_boundaryVis, d_outlineVis, d_meshVis});
        // A color set on the grid is used for both outline and mesh; otherwise the colors cached
        // by updateColors apply.
        Color outlineColor = d_grid.getColor();
        Color meshColor = outlineColor;
        if (outlineColor == null) {
        	outlineColor = d_outlineColor;
        	meshColor = d_meshColor;
        }       
        // Writes four RGBA floats, each in the range 0 to 1.
        s.writeFloats(outlineColor.getComponents(new float[4]));
        s.writeFloats(meshColor.getComponents(new float[4]));
        s.write(d_activeCamera);
	}
	
	/**
	 * Narrows each double coordinate to a float.
	 */
	private static void writeAsP3f(INativeStream s, Point3d p) {
		s.writeFloats(new float[]{(float)p.x, (float)p.y, (float)p.z});
	}
	
	public void update() {
		markNativeDirty();
	}
	
	public void setActiveFloor(Floor floor) {
		// The identity check skips marking the display dirty when the floor is unchanged; passing
		// null removes the z clipping.
		if (d_activeFloor == floor) return;
		d_activeFloor = floor;
		update();
	}
	
	public void updateColors() {
        EltaBex eltabex = (EltaBex)Application.getApp();
        EltaBexColors cs = eltabex.getColorManager();
        d_outlineColor = cs.getColor(EltaBexColors.BOUNDARY_LINE_COLOR);
        d_meshColor = cs.getColor(EltaBexColors.SNAP_TO_GRID_COLOR);
        markNativeDirty();
	}
	
	/**
	 * Both meshes share d_verts; the surface mesh uses the triangle indices and the outline mesh
	 * uses the line index pairs.
	 */
	public Mesh getSurfaceMesh() {
		return new Mesh(d_verts, d_tris, (byte) 2);
	}
	
	public Mesh getOutlineMesh() {
		return new Mesh(d_verts, d_boundaryLines, (byte) 1);
	}
    
    /**
     * Clears the cached arrays first, so if both collections are empty, or nothing is produced,
     * the display writes no geometry.
     */
    public void setData(Collection<Face> faces, Collection<Edge> boundaryEdges) {
    	d_verts = s_emptyP3dArr;
    	d_tris = d_boundaryLines = s_emptyIntArr;
        d_texuv = new Point2d[0];
        // The insertion-ordered map lets keySet().toArray place each point at the index it was
        // given.
        Map<Point3d, Integer> p2ix = new LinkedHashMap<Point3d, Integer>();
        if (!faces.isEmpty() || !boundaryEdges.isEmpty()) {
        	List<Integer> triInds = new ArrayList<Integer>();        
        	for (Face f : faces)
        		f.triangulate(0, p2ix, triInds);
        	List<Integer> boundaryLineInds = new ArrayList<Integer>(boundaryEdges.size());
            // Edge endpoints go through getIx on the same map, so an endpoint equal to a vertex
            // already in the map reuses its index instead of adding a duplicate.
            for (Edge e : boundaryEdges) {
            	Integer v1 = getIx(p2ix, e.v1.loc);
            	Integer v2 = getIx(p2ix, e.v2.loc);
            	boundaryLineInds.add(v1);
            	boundaryLineInds.add(v2);
            }
            if (!p2ix.isEmpty() && (!triInds.isEmpty() || !boundaryLineInds.isEmpty())) {
                d_verts = p2ix.keySet().toArray(new Point3d[p2ix.size()]);
                d_tris = theUtil.toIntArray(triInds);
                d_boundaryLines = theUtil.toIntArray(boundaryLineInds);
                
                // generate texture uv mappings
                List<Point2d> uvs = new ArrayList<Point2d>(d_tris.length);
                // Requires the boundary material to wrap a Surface; uvs are generated only when
                // its appearance has a diffuse texture.
                Surface converterSrf = (Surface)d_boundaryDisp.getObject();
                if (converterSrf.getAppearance() != null && converterSrf.getAppearance().getAttributes().getTexture(MatChannel.DIFFUSE) != null) {
                	IUVPrim primConverter = new TexCoordGenerator(new Point3d());
                	IPrimProps.Face props = new IPrimProps.Face(converterSrf.getColor(), converterSrf, 0);
                	for (int i=0; i < d_tris.length; i+=3) {	
                		Point3d v0 = d_verts[d_tris[i+0]];
                		Point3d v1 = d_verts[d_tris[i+1]];
                		Point3d v2 = d_verts[d_tris[i+2]];
                		// The corners are passed as v2, v1, v0; the swap below reorders the three
                		// uvs just appended so they line up with v0, v1, v2 in d_tris.
                		Triangle tri = new Triangle(v2, v1, v0);
                		primConverter.generate(tri, props, uvs);
                		// swap first and last uv back to the original vertex order
                		Point2d temp = uvs.get(uvs.size()-3);
                		uvs.set(uvs.size()-3, uvs.get(uvs.size()-1));
                		uvs.set(uvs.size()-1, temp);
                	}
                }
                d_texuv = uvs.toArray(new Point2d[uvs.size()]);
            }
        }    	 
    	markNativeDirty();
    }
    
    /**
     * Returns the index already stored for an equal point, or assigns the current map size.
     * Example: on an empty map A gets 0, B gets 1, and A again returns 0.
     */
    private static Integer getIx(Map<Point3d, Integer> p2ix, Point3d v) {
        Integer i = p2ix.get(v);
        if (i == null) {
        	i = p2ix.size();
        	p2ix.put(v, i);
        }
        return i;
    }
	
	public void updateActiveCamera(Camera camera) {
		d_activeCamera = camera;
		markNativeDirty();
	}
	
	public void updateOutlineVisible(boolean visible) {
		d_outlineVis = visible;
		markNativeDirty();
	}
	
	public void updateMeshVisible(boolean visible) {
		d_meshVis = visible;
		markNativeDirty();
	}
	
	public void updateBoundaryVisible(boolean visible) {
		d_boundaryVis = visible;
		markNativeDirty();
	}
	
	public void updateSelected(boolean selected) {
		d_selected = selected;
		markNativeDirty();
	}
	
	public boolean[] getVisibility() {
		return new boolean[]{d_meshVis, d_boundaryVis, d_outlineVis};
	}
	
	/**
	 * Arguments run outline, boundary, mesh, which is not the order getVisibility returns.
	 */
	public void setVisible(boolean outlineVis, boolean boundaryVis, boolean meshVis) {
		d_outlineVis = outlineVis;
		d_meshVis = meshVis;
		d_boundaryVis = boundaryVis;
		// Unlike the update methods, this sends the new state straight to the native side instead
		// of marking the display dirty.
		Native.manager.execMethod(GridDisplay.class, this, method_setVisible, new Object[]{d_outlineVis, d_boundaryVis, d_meshVis});
	}
	
	public void setSelected(boolean selected) {
		d_selected = selected;
		Native.manager.execMethod(GridDisplay.class, this, method_setSelected, new Object[]{d_selected});
	}
	
	public void updateBoundarySurface(NativeMaterial surf) {
		d_boundaryDisp = surf;
		markNativeDirty();	
	}
    
	public Grid getObject() {
		return d_grid;
	}
	
	/**
	 * Selection resolves to the grid itself.
	 */
	public Object getSelectionObject() {
		return d_grid; // select and operate on grid level
	}
	
}
