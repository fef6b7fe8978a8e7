/*
 * Cycles the pick-mode flags held in a DrawProps.
 */
package eltabex.mv.tools;

public class SurfaceUtil {
    public static void chooseNextSurfaceSpecs(DrawProps props) {
        int currentMask = 0;
        if(props.get(DrawProps.SPECIFY_SURFACE).booleanValue()) {
            currentMask |= 1;
        }
        if(props.get(DrawProps.SPECIFY_COLOR).booleanValue()) {
            currentMask |= 2;
        }
        // Bit 1 is surface and bit 2 is color, and 0 is skipped, so the order is 1→2→3→1; e.g.
        // with both set, 3+1 gives 4%4=0, which becomes 1 (surface only).
        int newMask = (currentMask + 1) % 4;
        if(newMask == 0) {
            newMask++;
        }
        props.set(DrawProps.SPECIFY_SURFACE, testBit(newMask, 1));
        props.set(DrawProps.SPECIFY_COLOR, testBit(newMask, 2));
    }

    private static boolean testBit(int val, int mask) {
        return (val & mask) == mask;
    }
}
