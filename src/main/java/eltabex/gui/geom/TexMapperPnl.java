/*
 * Panel that edits the texture mapping of a set of surface objects: whether imported texture
 * coordinates are used, and a texture origin point with a relative-to-object flag. load reads each
 * shared property across the collection and shows the undefined checkbox state when that property
 * does not come back as the expected type. save writes a property only when the panel holds a
 * definite value for it, and leaves the other properties as they are. The constructor lays the
 * controls into the panel itself through addToPanel.
 */
package eltabex.gui.geom;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.Collection;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.geom.FDSUtil;
import eltabex.domain.geom.ISurfObj;
import eltabex.domain.geom.TexOrigin;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiMultiStateCheckBox;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.units.UnitPoint3D;

public class TexMapperPnl extends guiPanel
{ 
  private final guiMultiStateCheckBox d_customMapperCB;
  private final TitleSeparator     d_texOriginLbl;  
  private final guiMultiStateCheckBox d_objRelativeCB;
  private final Point3DPanel       d_loc;

  public TexMapperPnl()
  {
    setLayout(new GridBagLayout());
    
    d_customMapperCB = new guiMultiStateCheckBox(Intl.intl("Use Imported Texture Coordinates"));
    d_texOriginLbl = new TitleSeparator(Intl.intl("Texture Origin"));
    d_loc = new Point3DPanel(null, true);
    d_objRelativeCB = new guiMultiStateCheckBox(Intl.intl("Relative to object"));

    LinkStatus.link(d_customMapperCB, true, new Component[] {
      d_texOriginLbl, d_loc, d_objRelativeCB });
    
    addToPanel(this, 0);
  }

  /**
   * Places four rows starting at row y and returns the last row used, so a caller can continue
   * below; from y = 0 it fills rows 0 to 3 and returns 3.
   */
  public int addToPanel(guiPanel p, int y)
  {
    GridBagUtil.add(p, d_customMapperCB, 0,y,10,1, 0,0, 6,0, 0, 0.,0., 17);    
    GridBagUtil.add(p, d_texOriginLbl, 0,++y,10,1, 0,0, 6,0, 2, 1.0,0., 17);
    GridBagUtil.add(p, d_objRelativeCB, 0,++y,1,1, 0,12, 6,12, 0, 0.,0., 17);
    GridBagUtil.add(p, d_loc, 0,++y,1,1, 0,12, 0,0, 0, 0.,0., 17);
    return y;
  }

  public void load(Collection<? extends ISurfObj> sos)
  {
    Object tex = Composite.getProperty(ISurfObj.texMapperProp, sos);
    // The checkbox is hidden only when the shared mapper is the default one; any other value, or
    // none, keeps it visible.
    d_customMapperCB.setVisible(!(tex instanceof IUVObj) ||
                                !FDSUtil.isDefaultTexMapper((IUVObj) tex));
    // When no IUVObj comes back, the state is set to undefined (2) rather than to a guess.
    if (!(tex instanceof IUVObj))
      d_customMapperCB.setState(2);
    else
      d_customMapperCB.setSelected(!FDSUtil.isDefaultTexMapper((IUVObj) tex));
    
    Object texOriginObj = Composite.getProperty(ISurfObj.texOriginProp, sos);
    TexOrigin texOrigin = texOriginObj instanceof TexOrigin ?
      ((TexOrigin) texOriginObj) : null;
    // Without a shared TexOrigin the location is cleared and the relative flag set to undefined,
    // so save will skip the origin.
    if (texOrigin!=null)
    {
      d_loc.load(texOrigin.getLocal());
      d_objRelativeCB.setSelected(texOrigin.isRelativeToObj());
    }
    else
    {
      d_loc.load(null);
      d_objRelativeCB.setState(2);
    }
  }
  
  public UnitPoint3D getTexOrigin()
  {
    return d_loc.save();
  }
  
  public Boolean isRelativeToObj()
  {
    // States: 0 unchecked, 1 checked, 2 undefined
    switch(d_objRelativeCB.getState())
    {
    case 0: return false;
    case 1: return true;
    case 2: return null;
    default: assert false; return null;
    }    
  }
  
  public Boolean isCustomMapper()
  {
    // Any state other than 0 or 1 reads as undefined.
    switch(d_customMapperCB.getState())
    {
    case 0: return false;
    case 1: return true;
    default: return null; 
    }    
  }
  
  public void save(PyroMod mod, Collection<? extends ISurfObj> sos)
  {
    Boolean b = isCustomMapper();
    // Only an explicit uncheck writes anything, and it resets every surface to the default mapper;
    // checked or undefined leaves the mappers unchanged.
    if (b!=null && !b)
    {
      IUVObj tex = FDSUtil.getDefaultTexMapper();
      Composite.setProperty(ISurfObj.texMapperProp, tex, sos);
    }
            
    UnitPoint3D texOrigin = getTexOrigin();
    Boolean objRelative = isRelativeToObj();
    // Both parts must be defined; a null point or an undefined flag leaves every surface's origin
    // unchanged.
    if (texOrigin!=null && objRelative!=null)
    {
      TexOrigin texo = new TexOrigin(texOrigin, objRelative);
      Composite.setProperty(ISurfObj.texOriginProp, texo, sos);
    }
  }
}
