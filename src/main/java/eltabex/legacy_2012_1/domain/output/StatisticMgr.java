/*
 * Groups IMeasurementStat objects in a composite whose default name is the localized string for
 * Statistics.
 */
package eltabex.legacy_2012_1.domain.output;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;

public class StatisticMgr extends Composite<IMeasurementStat> {
    static final long serialVersionUID = 1L;

    public StatisticMgr() {
        this(Intl.intl("Statistics"));
    }

    public StatisticMgr(String name) {
        super(name, IMeasurementStat.class);
    }
}
