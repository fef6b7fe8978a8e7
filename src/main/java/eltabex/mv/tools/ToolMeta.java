/*
 * Immutable pair of a clear-selection flag and the object type a tool creates.
 */
package eltabex.mv.tools;

public class ToolMeta {
    public final boolean clearSelection;
    public final DrawProps.ObjType objCreateType;

    public ToolMeta(boolean clearSelection, DrawProps.ObjType objCreateType) {
        this.clearSelection = clearSelection;
        this.objCreateType = objCreateType;
    }
}
