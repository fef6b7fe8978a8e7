/*
 * Exports the model's obstructions as a text geometry file. getPolys explodes each obstruction's
 * display geometry into faces, turns them into triangles or quads, and gives each one a shared
 * appearance index keyed on surface and color. writeFile then prints an appearance section and a
 * faces section, each preceded by its record count. The two sections must stay in step:
 * appearances are written in the order their indices were handed out, so each appearance record's
 * position equals the number that a face line ends with.
 */
package eltabex.legacy_2012_1.io;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.FDSVersion;
import eltabex.Version;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.texture.TextureInfo;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IFace;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPrimitive;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Mesh;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Triangle;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.util.theTimer;
import thunderheadeng.util.theUtil;
import eltabex.legacy_2012_1.unitsystem.SIUS;

/**
 * Writes an FDS scene as a geometry file (.ge1).
 */
public class GE1File {

	/**
	 * Write the specified PyroMod as a GE1 file.
	 * @param fn   File name
	 * @param mod   Model
	 * @return   true if written successfully
	 */
	public static boolean writeFile(String fn, PyroMod mod) throws IOException  {
		// Defaults the output to the design FDS version, which decides how writeAppearances prints
		// colors.
		return writeFile(fn, mod, Version.FDS_DESIGN);
	}
	public static boolean writeFile(String fn, PyroMod mod, FDSVersion outVer) throws IOException  {

		System.out.println("Writing GE1 File...");
		theTimer tt = new theTimer();
		// Both lists are filled by getPolys, and appearances ends up ordered by the index each
		// face refers to.
		List<PolyInfo> polys = new ArrayList<PolyInfo>();
		List<Appearance> appearances = new ArrayList<Appearance>();
		getPolys(mod, appearances, polys);
		System.out.println("   " + String.format("%d polys", polys.size()));
		System.out.println("   " + String.format("%d appearances", appearances.size()));
		
		// An existing file at fn is overwritten, and failing to open it throws IOException before
		// anything is written.
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fn)));
		
		out.println("[APPEARANCE]");
		// Each section starts with its count so a reader knows how many records follow: three
		// lines per appearance and one line per face.
		out.println(appearances.size());
		writeAppearances(out, appearances, outVer);
		out.println("[FACES]");
		out.println(polys.size());
		writePrims(out, polys);
		
		// Closing flushes the buffered writer; without it, the tail of the file could be lost.
		out.close();
		
		System.out.println("GE1 Written in " + tt.curr() * 1000.0 + " ms");
		return true;
	}
	
	/**
	 * Flatten geometry out into PolyInfo primitives for rendering
	 * @param mod
	 * @param appearances
	 * @param polys 
	 */
	private static void getPolys(PyroMod mod, List<Appearance> appearances, List<PolyInfo> polys) {
		// LinkedHashMap keeps insertion order, and getAppearance gives each new key the current
		// map size, so keySet iterates in index order 0, 1, 2 and so on.
		Map<Appearance,Integer> apxToIx = new LinkedHashMap<Appearance,Integer>();
		
		for (IPyroGeomSrc pgs : mod.getObstructions().flatten()) {
			IPolygon poly;
			DisplayGeom dg = pgs.getDisplayGeom(null);
			IPropsSrc perGeomProps = dg.props;
			// perGeomProps is indexed by position in this exploded list, so ii must count every
			// primitive, including the non-face ones skipped below.
			List prims = GeomUtil.explode(dg.geom, IPrimitive.class);
			for (int ii=0; ii<prims.size(); ++ii) {
				IPrimitive prim = (IPrimitive)prims.get(ii);
				if (!(prim instanceof IFace)) continue;
				IFace face = (IFace)prim;
				int apxIx = getAppearance(perGeomProps.get(ii), apxToIx);
				
				for (IPolygon polyPart : eltabex.legacy_2012_1.domain.GeomUtil.toPolys(face, 0.1, false)) {
					// Polygons with holes (more than one loop) or more than four points cannot be
					// written as a single quad, so they are triangulated, and every resulting
					// triangle keeps the face's appearance index.
					if (polyPart.getNumLoops() > 1 || polyPart.getNumPoints(0) > 4) {
						// need to triangulate polygon.
						Mesh mesh = polyPart.triangulate(0.1);
						// mesh.indices holds three vertex indices per triangle, so kk advances by
						// three each pass; for example, 6 indices give two triangles.
						for (int kk=0; kk<mesh.indices.length;) {
							Point3d pp0 = mesh.vertices[mesh.indices[kk++]];
							Point3d pp1 = mesh.vertices[mesh.indices[kk++]];
							Point3d pp2 = mesh.vertices[mesh.indices[kk++]];
							poly = new Triangle(pp0, pp1, pp2);
							polys.add(new PolyInfo(poly, apxIx));
						}
					} else {
						// polygon is a single loop of at most four points.
						polys.add(new PolyInfo(polyPart, apxIx));
					}
				}

			}
		}
		appearances.addAll(apxToIx.keySet());
	}
	
	/** Write appearance info */
	private static void writeAppearances(PrintWriter out, Collection<Appearance> appearances, FDSVersion outVer) {
		// Texture sizes are written in meters.
		Unit meters = SIUS.getInstance().getLengthUnit();
		float[] comps = new float[3];
		
		Iterator<Appearance> iter = appearances.iterator();
		// ii is written as the appearance number and matches the index getAppearance assigned,
		// because the collection arrives in that order.
		for (int ii=0; ii<appearances.size(); ++ii) {
			Appearance apx = iter.next();
			
			// Write Appearance name
			Surface surf = apx.d_surf;
			// getColor returns null when neither the props nor the material supply a color, and
			// such an appearance is written as white.
			Color color = (apx.d_color != null ? apx.d_color : Color.WHITE);
			out.println(apx.toString());
			
			// Get texture info
			TextureInfo texInfo = null;
			if (surf != null) {
				texInfo = surf.getTextureInfo();
			}
			
			// Get values for texture info (or zero / empty if N/A)
			double scaleX = 0;
			double scaleY = 0;
			String texFile = "";
			if (texInfo != null) {
				scaleX = texInfo.getWidth().getValue(meters);
				scaleY = texInfo.getHeight().getValue(meters);
				texFile = texInfo.getTexID();
			}
			
			// Write out info
			out.print(ii); out.print(' ');
			// Versions before 6 get float components in the range 0 to 1, while later versions get
			// integers from 0 to 255; for example, pure red prints 1.000000 0.000000 0.000000
			// instead of 255 0 0.
			if (outVer.major < 6) {
				color.getColorComponents(comps);
				out.printf("%f %f %f", comps[0], comps[1], comps[2]);
			} else {
				out.printf("%d %d %d", color.getRed(), color.getGreen(), color.getBlue());
			}
			out.printf(" %f, %f", scaleX, scaleY);
			// Opacity is appended only for translucent colors, as a fraction; for example, alpha
			// 51 prints 0.2.
			if (color.getAlpha() < 255) {
				out.print(", ");
				out.print(color.getAlpha() / 255.0f);
			}
			out.println();
			// The texture line is written even when it is empty, which keeps every appearance at
			// exactly three lines.
			out.println(texFile);
		}		
	}
	
	/** Holds polygon render information for a GE1 file. */
	private static class PolyInfo {
		public PolyInfo(IPolygon poly, int apx) {
			this.poly = poly;
			this.appearanceIx = apx;
		}
		public final IPolygon poly;
		public final int appearanceIx;
	}
	
	// Writes triangles and quads; polygons with other point counts are skipped.
	private static void writePrims(PrintWriter out, List<PolyInfo> polys) {
		for (int ii=0; ii<polys.size(); ++ii) {
			PolyInfo poly = polys.get(ii);
			// getPolys sends every multi-loop polygon through triangulation, so loop 0 holds all
			// of the points.
			int n = poly.poly.getNumPoints(0);
			if (n == 3) {
				// A triangle is written as a quad whose fourth point repeats the third, so every
				// face line carries four points.
				writeQuad(out, poly.appearanceIx, 
						poly.poly.getPoint(0,0), poly.poly.getPoint(0,1), 
						poly.poly.getPoint(0,2), poly.poly.getPoint(0,2));
			} else if (n == 4) {
				writeQuad(out, poly.appearanceIx,
						poly.poly.getPoint(0,0), poly.poly.getPoint(0,1),
						poly.poly.getPoint(0,2), poly.poly.getPoint(0,3));
			}

		}
	}

	/**
	 * Write a quad with float conversion.
	 */
	private static void writeQuad(PrintWriter out, int appearanceIx, 
			Point3d p0, Point3d p1, Point3d p2, Point3d p3) {
		// Each face line holds twelve coordinates followed by the appearance index.
		writePoint(out, p0);
		writePoint(out, p1);
		writePoint(out, p2);
		writePoint(out, p3);
		out.println(appearanceIx); // appearance index
	}
	
	/**
	 * Write a single point to out.
	 * (Will write with float precision.)
	 */
	private static void writePoint(PrintWriter out, Point3d p) {
		// Casting to float shortens the printed value, and the trailing space separates it from
		// the next value on the line.
		out.print((float)p.x); out.print(" ");
		out.print((float)p.y); out.print(" ");
		out.print((float)p.z); out.print(" ");
	}
	
	/** Get index into the map of the appearance.  Add it to the map if not yet in it. */
	private static int getAppearance(IPrimProps props, Map<Appearance, Integer> map) {
		Surface surf = (Surface)props.getMaterial();
		Color color = getColor(props);
		Appearance appearance = new Appearance(surf, color);
		// Appearances compare by surface and color, so faces with equal pairs share one index; a
		// new pair gets the map size, so the third distinct pair gets 2.
		Integer value = (Integer)map.get(appearance);
		if (value == null) {
			value = map.size();
			map.put(appearance, value);
		}
		
		return value;
	}

	/** For use with getAppearance(), combines color info from props and appearance info from props.MaterialSource. */ 
	private static class Appearance {
		public Appearance(Surface surf, Color color) {
			d_surf = surf;
			d_color = color;
			
		}
		public final Surface d_surf;
		public final Color d_color;
		@Override
		public int hashCode() {
			// hashCode and equals both use only surface and color, which keeps them consistent for
			// use as a map key.
			return 35912251 + theUtil.hashCode(d_surf) + theUtil.hashCode(d_color);
		}
		@Override
		public boolean equals(Object x) {
			if (x == (Object)this) return true;
			if (!(x instanceof Appearance)) return false;
			Appearance apx = (Appearance)x;
			return theUtil.equal(apx.d_color,d_color) && theUtil.equal(apx.d_surf, d_surf);
		}
		@Override
		public String toString() {
			// A missing part prints as empty; for example, a colorless surface named X gives
			// Appearance[X,].
			String surfName = (d_surf != null ? d_surf.getName() : "");
			String colorName = (d_color != null ? String.format("r=%d,g=%d,b=%d,a=%d", d_color.getRed(), d_color.getGreen(),
					d_color.getBlue(), d_color.getAlpha()) : "");
			return String.format("Appearance[%s,%s]", surfName, colorName);
		}
	}
	
	/** Determine color to use for given props */
	private static Color getColor(IPrimProps props) {
		// An explicit props color wins; otherwise the material's diffuse value is used, and null
		// results when neither is set.
		if (props.getColor() != null) {
			return props.getColor();
		} else if (props.getMaterial() != null) {
			return (Color)props.getMaterial().getDiffuse().v1;
		}
		return null;
	}
}
