/*
 * Callback told when a tool is toggled, receiving that tool.
 */
package eltabex.mv.tools;

public interface IToggleListener
{
	public void toolToggled(IPyroTool sender);
}
