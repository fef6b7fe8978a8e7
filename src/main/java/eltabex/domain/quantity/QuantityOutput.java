/*
 * Defines bit flags for what a quantity can produce: output kinds sit in the low 16 bits and
 * statistic kinds in the high 16 bits. Callers combine the flags with bitwise OR and test them
 * with AND, as QuantityUtil.canOutputAll and canOutputAny do against a quantity's outputTypes.
 */
package eltabex.domain.quantity;

public class QuantityOutput
{
    // OUTPUT types occupy the lower 16 bits, STAT types the upper 16 bits.
    public static final int DEVICE_1D = 0x01;
    public static final int DEVICE_2D = 0x02;
    public static final int DEVICE_3D = 0x04;
    public static final int DEVICE_BEAM = 0x08;
    public static final int BOUNDARY = 0x10;
    public static final int ISOSURFACE = 0x20;
    public static final int PLOT3D = 0x40;
    public static final int SLICE = 0x80;
    public static final int PROFILE = 0x100;
    /**
     * ANDing with this keeps only the output-kind bits, e.g. (SLICE | STAT_MAX) & OUTPUT_MASK
     * gives 0x80.
     */
    public static final int OUTPUT_MASK = 0xFFFF;

    public static final int STAT_MIN = 0x10000;
    public static final int STAT_MAX = 0x20000;
    public static final int STAT_MEAN = 0x40000;
    public static final int STAT_VOLUME_MEAN = 0x80000;
    public static final int STAT_MASS_MEAN = 0x100000;
    public static final int STAT_VOLUME_INTEGRAL = 0x200000;
    public static final int STAT_AREA_INTEGRAL = 0x400000;
    public static final int STAT_SURFACE_INTEGRAL = 0x800000;
    public static final int STAT_TIME_INTEGRAL = 0x1000000;
    /**
     * As an int this literal has the sign bit set, so it is negative, but ANDing with it still
     * keeps exactly the statistic bits.
     */
    public static final int STAT_MASK = 0xFFFF0000;

    /**
     * Works out to 0x01 | 0x20 | 0x40 | 0x80 = 0xE1.
     */
    public static final int D1IPS = DEVICE_1D | ISOSURFACE | PLOT3D | SLICE;
    public static final int BD1 = BOUNDARY | DEVICE_1D;
    public static final int PS = PLOT3D | SLICE;

    public static final int STAT_STANDARD = STAT_MIN | STAT_MAX | STAT_MEAN;

    /**
     * STAT_STANDARD already contains STAT_MEAN, so the value is 0x10000 | 0x20000 | 0x40000 |
     * 0x80000 | 0x100000 | 0x1000000 = 0x11F0000.
     */
    public static final int STAT_GAS_1D =STAT_STANDARD |STAT_MEAN | STAT_VOLUME_MEAN | STAT_MASS_MEAN | STAT_TIME_INTEGRAL;
    /**
     * Differs from the 1D set only by the area integral bit.
     */
    public static final int STAT_GAS_2D =STAT_STANDARD |STAT_MEAN | STAT_VOLUME_MEAN | STAT_MASS_MEAN | STAT_AREA_INTEGRAL | STAT_TIME_INTEGRAL;
    /**
     * Differs from the 1D set only by the volume integral bit.
     */
    public static final int STAT_GAS_3D =STAT_STANDARD |STAT_MEAN | STAT_VOLUME_MEAN | STAT_MASS_MEAN | STAT_VOLUME_INTEGRAL | STAT_TIME_INTEGRAL;
    public static final int STAT_SOLID_1D = STAT_STANDARD;
    public static final int STAT_SOLID_2D = STAT_STANDARD | STAT_SURFACE_INTEGRAL;
}
