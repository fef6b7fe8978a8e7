/*
 * A named composite of IMeasurementStat entries; the no-argument constructor takes the localized
 * "Statistics" label as its name.
 */
package eltabex.domain.output;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
  * Contains a list of measurement statistics.
  */
public class StatisticMgr extends Composite<IMeasurementStat>
{
  static final long serialVersionUID = 1L;

  public StatisticMgr()
    { this(Intl.intl("Statistics")); }

  public StatisticMgr( String name )
    { super(name,IMeasurementStat.class); }


}
