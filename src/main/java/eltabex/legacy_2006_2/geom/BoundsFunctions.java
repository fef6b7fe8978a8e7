/*
 * Classifies and splits axis-aligned boxes and their rectangular faces. Bounds3D builds a box's
 * eight corners and six Face rectangles, each carrying a Plane whose testPoint sign tells which
 * side a point lies on. categorizeBoundaries counts the corners each box holds of the other to
 * detect containment, then tests faces against the other box to tell intersection from separation.
 * divideBoundaries, splitFaceWithBoundary and splitFaceWithBoundsFace cut one box's faces along
 * the other box's face planes, recursing on the inner remainder. facesTouch handles coplanar faces
 * by projecting them to 2D and comparing them with Line2D.
 */
package eltabex.legacy_2006_2.geom;

import java.awt.geom.Line2D;
import java.util.Vector;

import eltabex.legacy_2006_2.thunderheadeng.scene3d.Point3D;

public class BoundsFunctions
{
	/**
	 * Result codes returned by categorizeBoundaries.
	 */
	public static final int BOUNDS_INTERSECT = 0;
	public static final int BOUNDS_DONT_INTERSECT = 1;
	public static final int BOUNDS1_CONTAINS_BOUNDS2 = 2;
	public static final int BOUNDS2_CONTAINS_BOUNDS1 = 3;
		
	public static int categorizeBoundaries(Bounds3D bounds1, Bounds3D bounds2)
	{
		// Number of the other box's eight corners that each box holds, edges and faces included.
		int bounds1_inside = 0;
		int bounds2_inside = 0;
		// see if either bounds contains the other
		for(int i=0;i<8;++i)
		{
			if( bounds1.isPointInsideOrOnEdge( bounds2.d_points[i] ) )
			{
				bounds1_inside++;
			}
			if( bounds2.isPointInsideOrOnEdge( bounds1.d_points[i] ) )
			{
				bounds2_inside++;
			}
			
		}
		// bounds2 is tested first, so two identical boxes report BOUNDS2_CONTAINS_BOUNDS1.
		if(bounds2_inside == 8)
		{
			return BOUNDS2_CONTAINS_BOUNDS1;
		}
		else if(bounds1_inside == 8)
		{
			return BOUNDS1_CONTAINS_BOUNDS2;
		}
		
		// see if the bounds intersect somewhere. If one of the faces of bounds1
		// intersects bounds2 then it doesn't matter what the rest of the faces do.
		// There will be an intersection.
		for(int i=0;i<6;++i)
		{
			if( faceIntersectsBoundary(bounds1.d_faces[i], bounds2) )
			{
				return BOUNDS_INTERSECT;
			}
		}		
		// Reached when neither box holds all corners of the other and no face of bounds1 meets
		// bounds2.
		return BOUNDS_DONT_INTERSECT;
	}
	
	/**
	 * Each face in totalFaces1 is cut against bounds2, with pieces appended to faces1 and the
	 * scratch Face used as its remainder appended to outFaces1; totalFaces2 is handled the same
	 * way against bounds1. A scratch face whose split never happened keeps four null points.
	 */
	public static void divideBoundaries(Vector outFaces1, Vector outFaces2,
																			Vector faces1, Vector faces2,
																			Vector totalFaces1, Vector totalFaces2,
																			Bounds3D bounds1, Bounds3D bounds2)
	{
		for(int i=0;i<totalFaces1.size();++i)
		{
			Face faces1Temp = new Face();
			splitFaceWithBoundary(faces1, faces1Temp,
														(Face) totalFaces1.get(i),
														bounds2);
			outFaces1.add( faces1Temp );
		}
		for(int i=0;i<totalFaces2.size();++i)
		{
			Face faces2Temp = new Face();
			splitFaceWithBoundary(faces2, faces2Temp,
														(Face)totalFaces2.get(i),
														bounds1);
			outFaces2.add( faces2Temp );
		}

	}
	
	/**
	 * Appends to outFaces the pieces of f lying outside bounds, or f itself when nothing is cut,
	 * and returns whether a cut happened. A face with all four corners inside or on bounds adds
	 * nothing and returns false. outFaceTemp receives the piece on the box side of each cutting
	 * plane, and that piece is split again recursively.
	 */
	public static boolean splitFaceWithBoundary( Vector outFaces,
																							 Face outFaceTemp,
																							 Face f,
																							 Bounds3D bounds)
	{
		if( faceLiesWithinBoundary(f, bounds) )
		{
			return false;
		}
		
		boolean split = false;
		boolean added = false;
		if( faceIntersectsBoundary(f, bounds ) )
		{
			
			for(int i=0;i<6;++i)
			{
				// 1 means f is coplanar with this box face and faces the same way, -1 coplanar and
				// facing the opposite way, 0 not touching in a shared plane.
				int intersects = facesTouch(f, bounds.d_faces[i]);
				if(intersects==1)
				{
					// A same-facing coplanar face is kept whole; added stops the fallback at the
					// end from appending it again.
					outFaces.add( f );
					added = true;
				}
				else if(intersects == -1)
				{
					// An opposite-facing coplanar face is cut with box face (i+2)%6 instead; for
					// i=4, the +z face, that is face 0, the +x face.
					Face f1 = new Face();
					
					// if splitFaceWithBoundsFace returns true we found an isolated
					// intersection... but the remaining piece might touch other faces,
					// so it is split again recursively.
					if(splitFaceWithBoundsFace(f1, outFaceTemp, f, bounds.d_faces[(i+2)%6]))
					{
						split = true;
						outFaces.add(f1);
						// The clone gives the recursive call an input separate from outFaceTemp,
						// which that call overwrites as its own output.
						splitFaceWithBoundary(outFaces,
																	outFaceTemp,
																	(Face)outFaceTemp.clone(),
																	bounds);
					}
				}
				else if( faceIntersectsBoundaryFace(f, bounds.d_faces[i]) )
				{
					// A face crossing this box face is cut along its plane; f1 receives the piece
					// on the positive side, which for these outward normals is outside the box.
					Face f1 = new Face();
					if(splitFaceWithBoundsFace(f1, outFaceTemp, f, bounds.d_faces[i]))
					{
						split = true;
						outFaces.add(f1);
						splitFaceWithBoundary(outFaces,
																	outFaceTemp,
																	(Face)outFaceTemp.clone(),
																	bounds);
					}
				}
				
			}
		}
		// With no cut and no coplanar match, f goes out unchanged, including when it never reaches
		// bounds.
		if(!split && !added)
		{
			outFaces.add(f);
		}
		return split; 
	}
	
	/**
	 * Nonzero only for faces on the same axis-aligned plane, matched by exact double equality of
	 * axis and plane coordinate. They touch when either face's corners all lie in the other's
	 * rectangle, or when any edge of one crosses an edge of the other after both are projected to
	 * 2D; the sign is -1 for opposite orientations and 1 otherwise.
	 */
	public static int facesTouch(Face f1, Face f2)
	{
		int sign = 0;
		if( f2.d_perpAxis == f1.d_perpAxis && f2.d_planeValue == f1.d_planeValue)
		{
			//these faces lie in the same plane, now we need to find out if there is
			// an overlap between the two.
			if(f2.d_planeOrientation == -f1.d_planeOrientation )
			{
				sign = -1;
			}
			else
			{
				sign = 1;
			}
			
			// Containment either way, boundaries included, counts as touching without needing the
			// edge test.
			if( (f1.isPointWithinInfiniteFaceBox( f2.d_points[0] )
				   && f1.isPointWithinInfiniteFaceBox( f2.d_points[1] )
					 && f1.isPointWithinInfiniteFaceBox( f2.d_points[2] )
					 && f1.isPointWithinInfiniteFaceBox( f2.d_points[3] ) )
					 
					|| (f2.isPointWithinInfiniteFaceBox( f1.d_points[0] )
				   && f2.isPointWithinInfiniteFaceBox( f1.d_points[1] )
					 && f2.isPointWithinInfiniteFaceBox( f1.d_points[2] )
					 && f2.isPointWithinInfiniteFaceBox( f1.d_points[3] )) )
			{
				return sign;
			}
			
			for(int i1 =0; i1<4;++i1)
			{
				Point3D p11 = f1.d_points[i1];
				Point3D p12 = f1.d_points[(i1+1)%4];
				Line2D lineTest1 = null;
				Line2D lineTest2 = null;
				
				// The perpendicular coordinate is dropped: X faces project to (y,z), Y faces to
				// (x,z), Z faces to (x,y); both faces share the axis here, so the projections are
				// comparable.
				if(f1.d_perpAxis==0)
				{
					lineTest1 = new Line2D.Double( (double)p11.y,(double)p11.z,(double)p12.y,(double)p12.z  );
				}
				else if(f1.d_perpAxis==1)
				{
					lineTest1 = new Line2D.Double( (double)p11.x,(double)p11.z,(double)p12.x,(double)p12.z  );
				}
				else
				{
					lineTest1 = new Line2D.Double( (double)p11.x,(double)p11.y,(double)p12.x,(double)p12.y  );
				}
				
				for(int i2=0;i2<4;++i2)
				{
					Point3D p21 = f2.d_points[i2];
					Point3D p22 = f2.d_points[(i2+1)%4];
					if(f2.d_perpAxis==0)
					{
						lineTest2 = new Line2D.Double( (double)p21.y,(double)p21.z,(double)p22.y,(double)p22.z  );
					}
					else if(f2.d_perpAxis==1)
					{
						lineTest2 = new Line2D.Double( (double)p21.x,(double)p21.z,(double)p22.x,(double)p22.z  );
					}
					else
					{
						lineTest2 = new Line2D.Double( (double)p21.x,(double)p21.y,(double)p22.x,(double)p22.y  );	
					}
					// Line2D.intersectsLine also counts shared endpoints and collinear overlap, so
					// faces meeting only along an edge or at a corner still touch.
					if(lineTest1.intersectsLine(lineTest2))
					{
						return sign;
					}					
				}
			}
		}
		return 0;
	}
	
	/**
	 * All four corners must be inside or on the box; since the box is convex, the whole rectangle
	 * then lies within it.
	 */
	public static boolean faceLiesWithinBoundary(Face f, Bounds3D bounds)
	{
		int inside = 0;
		for(int i=0;i<4;i++)
		{
			
			if( bounds.isPointInsideOrOnEdge( f.d_points[i] ) )
			{
				inside++;
			}

		}
		if(inside == 4)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		
	/**
	 * True as soon as any of the six box faces touches f or is crossed by it.
	 */
	public static boolean faceIntersectsBoundary(Face f, Bounds3D bounds )
	{
		for(int i=0;i<6;i++)
		{
			if( faceIntersectsBoundaryFace(f, bounds.d_faces[i]) )
			{
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * Touching coplanar faces count first; otherwise each edge of either face is tested for
	 * crossing the other face's plane. Both faces are walked with the same index, which relies on
	 * each holding exactly four corners.
	 */
	public static boolean faceIntersectsBoundaryFace(Face f1, Face f2)
	{
		if( facesTouch(f1, f2) != 0 )
		{
			return true;
		}
		
		for(int i1=0;i1<4;++i1)
		{
			
			Point3D p11 = f1.d_points[i1];
			Point3D p12 = f1.d_points[(i1+1)%4];
			if(edgeIntersectsFace(p11, p12, f2))
			{
				return true;
			}
			
			Point3D p21 = f2.d_points[i1];
			Point3D p22 = f2.d_points[(i1+1)%4];			
			if(edgeIntersectsFace(p21, p22, f1))
			{
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * An edge counts only when its endpoints lie strictly on opposite sides of the plane; an
	 * endpoint on the plane tests 0 and fails. Only p1 is checked against the face's rectangle.
	 * Example: with plane (1,0,0,-4), p1=(3,1,1) tests -1 and p2=(5,1,1) tests 1, so the edge
	 * crosses if (y,z)=(1,1) lies in the face.
	 */
	public static boolean edgeIntersectsFace(Point3D p1, Point3D p2, Face f)
	{
		if( f.isPointWithinInfiniteFaceBox(p1) )
		{			
			double p1Test = f.d_plane.testPoint(p1);
			double p2Test = f.d_plane.testPoint(p2);
			
			if( (p1Test>0.0 && p2Test<0.0) ||
					(p1Test<0.0 && p2Test>0.0)	)
			{
				return true;
			}
		}
		
		return false;
	}
		
	/**
	 * Cuts boundFace along inF's plane at the first edge p1-p2 whose endpoints lie strictly on
	 * opposite sides, with p3 and p4 the corners that follow; corners are moved onto inF's plane
	 * by replacing their coordinate on inF's perpendicular axis. outFace1 always gets the piece on
	 * the positive side of inF's plane and outFace2 the negative side, and both keep boundFace's
	 * plane. Returns false, leaving both outputs untouched, when no edge crosses.
	 */
	public static boolean splitFaceWithBoundsFace( Face outFace1,
																								 Face outFace2,
																								 Face boundFace,																		 
																								 Face inF)
	{
		for(int boundPoint=0;boundPoint<4;++boundPoint)
		{

			//get each edge of the 'boundFace' and see if the plane of inF
			//crosses it...
			
			Plane plane = boundFace.d_plane;
			
			Point3D p1 = boundFace.d_points[boundPoint];
			Point3D p2 = boundFace.d_points[(boundPoint+1)%4];				
			
			double p1Test = inF.d_plane.testPoint(p1);
			double p2Test = inF.d_plane.testPoint(p2);
			
			// p1 is on the positive side, so outFace1 keeps p1 and p4 and ends at the projections
			// of p2 and p3.
			if(p1Test>0.0 && p2Test<0.0)
			{
				Point3D p3 = boundFace.d_points[(boundPoint+2)%4];
				Point3D p4 = boundFace.d_points[(boundPoint+3)%4];
				// corners of boundFace projected onto the plane of inF
				Point3D p2Proj = null;
				Point3D p3Proj = null;
				Point3D p1Proj = null;
				Point3D p4Proj = null;
				
				if(inF.d_perpAxis == Face.X_AXIS)
				{
					// For an X face xMin equals its plane coordinate, since its x extent is zero;
					// the Y and Z branches use yMin and zMin the same way.
					p2Proj = new Point3D(inF.d_xMin, p2.y, p2.z);
					p3Proj = new Point3D(inF.d_xMin, p3.y, p3.z);
					p1Proj = new Point3D(inF.d_xMin, p1.y, p1.z);
					p4Proj = new Point3D(inF.d_xMin, p4.y, p4.z);										
				}
				else if(inF.d_perpAxis == Face.Y_AXIS)
				{
					p2Proj = new Point3D(p2.x, inF.d_yMin, p2.z);
					p3Proj = new Point3D(p3.x, inF.d_yMin, p3.z);
					p1Proj = new Point3D(p1.x, inF.d_yMin, p1.z);
					p4Proj = new Point3D(p4.x, inF.d_yMin, p4.z);										
				}
				else //Face.Z_AXIS
				{
					p2Proj = new Point3D(p2.x, p2.y, inF.d_zMin);
					p3Proj = new Point3D(p3.x, p3.y, inF.d_zMin);
					p1Proj = new Point3D(p1.x, p1.y, inF.d_zMin);
					p4Proj = new Point3D(p4.x, p4.y, inF.d_zMin);										
				}
				
				outFace1.setPoints(p1,p2Proj,p3Proj,p4,plane);
				outFace2.setPoints(p1Proj,p2,p3,p4Proj,plane);
				return true;
			}
			// Example: boundFace (0,0,0),(10,0,0),(10,0,5),(0,0,5) and inF with plane (1,0,0,-4):
			// p1 tests -4 and p2 tests 6, so outFace1 is (4,0,0),(10,0,0),(10,0,5),(4,0,5) and
			// outFace2 is (0,0,0),(4,0,0),(4,0,5),(0,0,5).
			if(p1Test<0.0 && p2Test>0.0)
			{
				Point3D p3 = boundFace.d_points[(boundPoint+2)%4];
				Point3D p4 = boundFace.d_points[(boundPoint+3)%4];
				// corners of boundFace projected onto the plane of inF
				Point3D p2Proj = null;
				Point3D p3Proj = null;
				Point3D p1Proj = null;
				Point3D p4Proj = null;
				
				if(inF.d_perpAxis == Face.X_AXIS)
				{
					p2Proj = new Point3D(inF.d_xMin, p2.y, p2.z);
					p3Proj = new Point3D(inF.d_xMin, p3.y, p3.z);
					p1Proj = new Point3D(inF.d_xMin, p1.y, p1.z);
					p4Proj = new Point3D(inF.d_xMin, p4.y, p4.z);										
				}
				else if(inF.d_perpAxis == Face.Y_AXIS)
				{
					p2Proj = new Point3D(p2.x, inF.d_yMin, p2.z);
					p3Proj = new Point3D(p3.x, inF.d_yMin, p3.z);
					p1Proj = new Point3D(p1.x, inF.d_yMin, p1.z);
					p4Proj = new Point3D(p4.x, inF.d_yMin, p4.z);										
				}
				else //Face.Z_AXIS
				{
					p2Proj = new Point3D(p2.x, p2.y, inF.d_zMin);
					p3Proj = new Point3D(p3.x, p3.y, inF.d_zMin);
					p1Proj = new Point3D(p1.x, p1.y, inF.d_zMin);
					p4Proj = new Point3D(p4.x, p4.y, inF.d_zMin);										
				}
				
				outFace1.setPoints(p1Proj,p2,p3,p4Proj,plane);
				outFace2.setPoints(p1,p2Proj,p3Proj,p4,plane);
				return true;
			}

		}
		
		return false;
	}
	
	/**
	 * Each corner is written as x,y,z followed by " : ".
	 */
	public static String printFace(Face f)
	{
		String s = "";
		for(int i=0;i<4;i++)
		{
			s += f.d_points[i].x + "," + f.d_points[i].y + "," + f.d_points[i].z + " : ";
		}		
		
		return s;
	}
	
	
	/**
	 * Both faces lie in x=4 with opposite normals, so the sign is -1; containment fails because f2
	 * reaches z=12, but f1's edge from (y,z)=(0,10) to (5,10) meets f2's edge along y=5 at (5,10),
	 * so -1 is printed.
	 */
	public static void main(String[] args)
	{
        int touches = facesTouch( new Face(new Point3D(4.0,0.0,0.0), new Point3D(4.0,0.0,10.0),
																					new Point3D(4.0,5.0,10.0), new Point3D(4.0,5.0,0.0),
																					new Plane(1.0,0.0,0.0,-4.0)),
															new Face(new Point3D(4.0,5.0,2.0), new Point3D(4.0,5.0,12.0),
																			 new Point3D(4.0,7.0,12.0), new Point3D(4.0,7.0,2.0),
																			 new Plane(-1.0,0.0,0.0,4.0))    );
		
		System.out.println(touches);
	}
	
	/**
	 * A rectangle in a plane perpendicular to one axis, with cached extents and the direction it
	 * faces.
	 */
	public static class Face
	{
		/**
		 * Corners in order around the rectangle; setPoints takes extents from the first and third
		 * only, so those must be opposite corners.
		 */
		public Point3D d_points[];
		public double d_xMin;
		public double d_xMax;
		public double d_yMin;
		public double d_yMax;
		public double d_zMin;
		public double d_zMax;		
		public Plane d_plane;	 
		/**
		 * Axis along which the face has zero extent: X_AXIS, Y_AXIS or Z_AXIS.
		 */
		public int d_perpAxis;
		public double d_planeValue;
		/**
		 * Component of d_plane's normal along d_perpAxis; its sign gives which way the face looks.
		 */
		public double d_planeOrientation;
		
		public static final int X_AXIS = 0;
		public static final int Y_AXIS = 1;
		public static final int Z_AXIS = 2;		

		public Face()
		{
			d_points = new Point3D[4];
		}
		
	  public Face( Point3D p1, Point3D p2, Point3D p3, Point3D p4, Plane plane)
		{
			d_points = new Point3D[4];
			setPoints(p1,p2,p3,p4,plane);
		}

		/**
		 * The first axis with zero extent, checked x, then y, then z, becomes d_perpAxis; if none
		 * is flat, Z is chosen anyway. Example: box face 0 uses d_MMM and d_Mmm, both at xMax, so
		 * it is an X face with orientation 1.0.
		 */
		public void setPoints(Point3D p1, Point3D p2, Point3D p3, Point3D p4, Plane plane)
		{
			d_points[0] = p1;
			d_points[1] = p2;
			d_points[2] = p3;
			d_points[3] = p4;

			d_plane = plane;
						
			d_xMin = (p1.x < p3.x ? p1.x : p3.x);
			d_xMax = (p1.x > p3.x ? p1.x : p3.x);
			d_yMin = (p1.y < p3.y ? p1.y : p3.y);
			d_yMax = (p1.y > p3.y ? p1.y : p3.y);			
			d_zMin = (p1.z < p3.z ? p1.z : p3.z);
			d_zMax = (p1.z > p3.z ? p1.z : p3.z);

			if(d_xMin==d_xMax)
			{
				d_perpAxis = X_AXIS;
				d_planeValue = d_xMin;
				d_planeOrientation = d_plane.d_x;
			}
			else if(d_yMin==d_yMax)
			{
				d_perpAxis = Y_AXIS;						
				d_planeValue = d_yMin;
				d_planeOrientation = d_plane.d_y;
			}
			else
			{
				d_perpAxis = Z_AXIS;
				d_planeValue = d_zMin;
				d_planeOrientation = d_plane.d_z;
			}												
		}
								
		/**
		 * Builds a new Face with its own corner array but the same Point3D and Plane objects,
		 * recomputing the cached extents.
		 */
		public Object clone()
		{
			return new Face(d_points[0],
											d_points[1],
											d_points[2],
											d_points[3],
											d_plane);
		}
				
		/**
		 * Inclusive rectangle test on the two axes other than d_perpAxis, so the point may lie
		 * anywhere along that axis.
		 */
		public boolean isPointWithinInfiniteFaceBox(Point3D p)
		{
			if(d_perpAxis==X_AXIS)
			{
				if(p.y <= d_yMax && p.y >= d_yMin)
				{
					if(p.z <= d_zMax && p.z >= d_zMin)
					{
						return true;
					}
				}
				return false;
			}
			else if(d_perpAxis==Y_AXIS)
			{
				if(p.x <= d_xMax && p.x >= d_xMin)
				{
					if(p.z <= d_zMax && p.z >= d_zMin)
					{
						return true;
					}
				}
				return false;
			}
			else //(d_perpAxis==Z_AXIS)
			{
				if(p.x <= d_xMax && p.x >= d_xMin)
				{
					if(p.y <= d_yMax && p.y >= d_yMin)
					{
						return true;
					}
				}
				return false;
			}
		}
		
		// true when the point lies on a corner of the face box,
		// ignoring the perpendicular axis
		public boolean isPointOnInfiniteFaceBox(Point3D p)
		{
			// Exact double equality is used, so a point off a corner by rounding error does not
			// match.
			if(d_perpAxis==X_AXIS)
			{
				if( (p.y==d_yMax || p.y==d_yMin) && 
						( p.z==d_zMax || p.z==d_zMin ) )
				{
					return true;
				}
				return false;
			}
			else if(d_perpAxis==Y_AXIS)
			{
				if( (p.x==d_xMax || p.x==d_xMin) &&
						( p.z==d_zMax || p.z==d_zMin ) )
				{
					return true;
				}
				return false;
			}
			else //(d_perpAxis==Z_AXIS)
			{
				if( (p.x==d_xMax || p.x==d_xMin) &&
						(p.y==d_yMax || p.y==d_yMin) )
				{
					return true;
				}
				return false;
			}			
		}
	}
		
	/**
	 * Plane d_x*x + d_y*y + d_z*z + d_w = 0.
	 */
	public static class Plane
	{
		public double d_x;
		public double d_y;
		public double d_z;
		public double d_w;

	  public Plane( double x, double y, double z, double w)
		{
			d_x = x;
			d_y = y;
			d_z = z;
			d_w = w;
		}
		
		/**
		 * Zero on the plane and positive on the side the normal (d_x,d_y,d_z) points to; it equals
		 * the distance only for a unit normal. Example: plane (1,0,0,-4) gives 1 at x=5.
		 */
		public double testPoint( Point3D p)
		{
			return d_x*p.x + d_y*p.y + d_z*p.z + d_w;
		}
	}
	
	/**
	 * Axis-aligned box; the constructor does not check that each minimum is at most its maximum.
	 */
	public static class Bounds3D
	{
		public double d_xMin;
		public double d_xMax;
		public double d_yMin;
		public double d_yMax;
		public double d_zMin;
		public double d_zMax;
		
		public Point3D d_mmm; // xMin, yMin, zMin
		public Point3D d_mmM; // xMin, yMin, zMax
		public Point3D d_mMm; // xMin, yMax, zMin
		public Point3D d_mMM; // xMin, yMax, zMax
		public Point3D d_Mmm; // xMax, yMin, zMin
		public Point3D d_MmM; // xMax, yMin, zMax
		public Point3D d_MMm; // xMax, yMax, zMin
		public Point3D d_MMM; // xMax, yMax, zMax

		/**
		 * Faces in order +x, -x, +y, -y, +z, -z, each with a normal pointing away from the box so
		 * testPoint is positive outside it; the (i+2)%6 choice in splitFaceWithBoundary depends on
		 * this order.
		 */
		public Face[] d_faces;
		/**
		 * Index bits read x, y, z with the maximum as 1, so index 5 (binary 101) is d_MmM; these
		 * Point3D objects are shared with d_faces.
		 */
		public Point3D[] d_points;
				
	  public Bounds3D( double xMin, double xMax,
									 double yMin, double yMax,
									 double zMin, double zMax)
		{
			d_faces = new Face[6];
			d_points = new Point3D[8];	

			d_xMin = xMin;
			d_xMax = xMax;
			d_yMin = yMin;
			d_yMax = yMax;
			d_zMin = zMin;
			d_zMax = zMax;
			
			d_mmm = new Point3D(xMin,yMin,zMin);
			d_mmM = new Point3D(xMin,yMin,zMax);
			d_mMm = new Point3D(xMin,yMax,zMin);
			d_mMM = new Point3D(xMin,yMax,zMax);
			d_Mmm = new Point3D(xMax,yMin,zMin);
			d_MmM = new Point3D(xMax,yMin,zMax);
			d_MMm = new Point3D(xMax,yMax,zMin);
			d_MMM = new Point3D(xMax,yMax,zMax);

			d_points[0] = d_mmm;
			d_points[1] = d_mmM;
			d_points[2] = d_mMm;
			d_points[3] = d_mMM;
			d_points[4] = d_Mmm;
			d_points[5] = d_MmM;
			d_points[6] = d_MMm;
			d_points[7] = d_MMM;
						
			// Each face lists its corners so that the first and third are diagonal, as
			// Face.setPoints requires.
			d_faces[0] = new Face(d_MMM,
									 		d_MMm,
									 		d_Mmm,
									 		d_MmM,
										 	new Plane(1.0,0.0,0.0,-xMax) );
									 
			d_faces[1] = new Face(d_mMM,
									 		d_mmM,
									 		d_mmm,
									 		d_mMm,
											new Plane(-1.0,0.0,0.0,xMin) );
						 
			d_faces[2] = new Face(d_MMM,
									 		d_mMM,
									 		d_mMm,
									 		d_MMm,
											new Plane(0.0,1.0,0.0,-yMax) );
									 
			d_faces[3] = new Face(d_mmM,
									 		d_MmM,
									 		d_Mmm,
									 		d_mmm,
											new Plane(0.0,-1.0,0.0,yMin) );
									 
			d_faces[4] = new Face(d_mmM,
									 		d_mMM,
									 		d_MMM,
									 		d_MmM,
											new Plane(0.0,0.0,1.0,-zMax) );
									 
			d_faces[5] = new Face(d_mmm,
									 		d_Mmm,
									 		d_MMm,
									 		d_mMm,
											new Plane(0.0,0.0,-1.0,zMin) );

		}
		
		/**
		 * Inclusive on all three axes, so corners, edges and faces count as inside.
		 */
		public boolean isPointInsideOrOnEdge(Point3D p)
		{
			if( (p.x<=d_xMax && p.x>=d_xMin) &&
					(p.y<=d_yMax && p.y>=d_yMin) &&
					(p.z<=d_zMax && p.z>=d_zMin) )
			{
				return true;
			}
			
			return false;
					
		}
		// points on faces and edges are not inside					 
		public boolean isPointInside(Point3D p)
		{
			if( (p.x<d_xMax && p.x>d_xMin) &&
					(p.y<d_yMax && p.y>d_yMin) &&
					(p.z<d_zMax && p.z>d_zMin) )
			{
				return true;
			}
			
			return false;
					
		}
	}
	
	
	
}
