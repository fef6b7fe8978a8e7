package eltabex.legacy_2006_2.domain;

/**
 * Plain holder of rasterization settings with public, mutable fields. RasterizeTask reads
 * d_newParentName only when d_keepHierarchy is false. When d_allowDuplicates is set, it rasterizes
 * each object on its own.
 */
public class RasterizationProps
{
	
	public boolean d_allowDuplicates;
	public boolean d_mergeBlocks;
	public boolean d_keepHierarchy;
	public String d_newParentName;
	
	/**
	 * <P>Constructs an set of rasterization properties. These settings
	 * control the behavior of the rasterization.</P>
	 * @param allowDuplicates Set to true, allow rasterizations of similar
	 * objects to be placed in the same block and compositing is not done
	 * between rasterizations of different objects. Set to false when a 
	 * smaller number of larger fragments is wanted
	 * @param mergeBlocks If true, fragments are merged.
	 * @param keepHierarchy If true, an object-by-object rasterization is
	 * done so the hierarchal relationship remains intact. If false, the
	 * rasterization information is used to generate a list of fragments
	 * which is placed in a new composite object. If this is false, then
	 * the argument newParentName is used.
	 * @param newParentName If keepHierarchy is false, newParentName supplies
	 * the name of the new composite object that is used to house the new
	 * fragments.
	 */
	public RasterizationProps(	boolean allowDuplicates,
								boolean mergeBlocks,
								boolean keepHierarchy,
								String newParentName
	)
	{
		d_allowDuplicates	= allowDuplicates;
		d_mergeBlocks		= mergeBlocks;
		d_keepHierarchy		= keepHierarchy;
		d_newParentName		= newParentName;
	}
	
}
