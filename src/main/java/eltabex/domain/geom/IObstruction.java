/*
 * Declares obstructions as surfaced objects with a bulk density and a bit set of options. It adds
 * Composite property adapters for the density and for any single option flag.
 */
package eltabex.domain.geom;

import eltabex.domain.Composite;

import thunderheadeng.units.UnitDouble;

public interface IObstruction extends ISurfObj {
    public int    OPTION_THICKEN       = 0x0001;
    public int    OPTION_PERMIT_HOLE   = 0x0004;
    public int    OPTION_ALLOW_VENT    = 0x0008;
    public int    OPTION_BNDF_OBST     = 0x0010;
    public int    OPTION_OUTLINE       = 0x0020;
    public int    OPTION_REMOVABLE     = 0x0040;
    /**
     * The OR of all six flags above, 0x01|0x04|0x08|0x10|0x20|0x40 = 0x7D; bit 0x02 is not among
     * them.
     */
    public int    ALL_OPTIONS          = 0x007D;
    /**
     * Evaluates to 0x5C, leaving thicken and outline out.
     */
    public int    DEF_OPTIONS          = (OPTION_PERMIT_HOLE |
                                          OPTION_ALLOW_VENT |
                                          OPTION_BNDF_OBST |
                                          OPTION_REMOVABLE);

    public static final Composite.IObjectProp bulkDensityProp
            = new Composite.AObjectProp<IObstruction, UnitDouble>(IObstruction.class) {
        @Override
        public void set(final IObstruction obj, final UnitDouble density) {
            obj.setBulkDensity(density);
        }

        @Override
        public Object get(final IObstruction obj) {
            return obj.getBulkDensity();
        }
    };


    UnitDouble getBulkDensity();

    void setBulkDensity(final UnitDouble density);

    void setOptions(final int options, final boolean b);
    boolean getOptions(final int options);
    int getSetOptions();

    /**
     * One adapter per flag: the bit given to the constructor is read through getOptions and
     * written through setOptions.
     */
    class OptionProp extends Composite.AObjectProp<IObstruction, Boolean> {
        private final int d_option;

        public OptionProp(final int option) {
            super(IObstruction.class);
            d_option = option;
        }

        @Override
        public void set(final IObstruction obj, final Boolean val) {
            obj.setOptions(d_option, val);
        }

        @Override
        public Object get(final IObstruction obj) {
            return obj.getOptions(d_option);
        }
    }
}
