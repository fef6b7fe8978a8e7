/*
 * Base for record renderers: it keeps the render properties passed at construction and returns
 * them unchanged from props().
 */
package eltabex.legacy_2012_1.io.fds;

import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.IFDSRecordRenderer;

public abstract class AFDSRecordRenderer implements IFDSRecordRenderer {
	
	private final FDSRenderProps d_props;
	public AFDSRecordRenderer(FDSRenderProps props) {
		d_props = props;
	}
	@Override
	public FDSRenderProps props() {
		return d_props;
	}
}
