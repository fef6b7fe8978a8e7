/*
 * Immutable particle output settings: an age, an optional insertion interval and a sampling
 * factor. The one-argument constructor uses a 60-second age. Only the three-argument constructor
 * sets dtInsert; otherwise it stays null.
 */
package eltabex.domain.particle;

import java.io.Serializable;

import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
  * Parameters for particle output.
  */
public class Output implements Serializable
{
  static final long serialVersionUID = 1L;

  public Output( int samplingFactor )
    { this(new UnitDouble(60.0,SI.SECOND),samplingFactor); }

  public Output( UnitDouble age, int samplingFactor )
  {
    d_samplingFactor = samplingFactor;
    d_age = age;
    d_dtInsert = null;
  }

  public Output(UnitDouble age, UnitDouble dtInsert, int samplingFactor)
  {
    d_samplingFactor = samplingFactor;
    d_age = age;
    d_dtInsert = dtInsert;
  }

  public final UnitDouble  d_age;
  public final UnitDouble d_dtInsert;
  public final int d_samplingFactor;

  @Override
  public boolean equals( Object o )
  {
    if (! (o instanceof Output))
      return false;
    Output output = (Output)o;
    // dtInsert may be null, so it is compared through theUtil.equal; d_age is dereferenced
    // directly and must not be null.
    return( d_age.equals(output.d_age) &&
             theUtil.equal(d_dtInsert, output.d_dtInsert) &&
             d_samplingFactor == output.d_samplingFactor );
  }


  @Override
  public int hashCode()
    { return -1724929366 + d_age.hashCode() + theUtil.hashCode(d_dtInsert) + d_samplingFactor; }
}
