/*
 * A coloring that always uses one fixed Color; equality and hash follow that color, so two
 * instances with equal colors are interchangeable.
 */
package eltabex.domain.particle;

import java.awt.Color;

public class ConstColoring implements IColoring
{
  static final long serialVersionUID = 1L;

  public final Color color;

  public ConstColoring( Color color )
    { this.color = color; }

  @Override
  public boolean equals(Object obj)
  {
    return( obj instanceof ConstColoring &&
            color.equals(((ConstColoring)obj).color) );
  }


  @Override
  public int hashCode()
    { return 4465471 + color.hashCode(); }


}
