/*
 * Interface for named devices that supply geometry and a set of icons.
 */
package eltabex.domain.devices;

import javax.swing.Icon;

import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;

public interface IDevice extends INamed, IPyroGeomSrc {
	static final long serialVersionUID = 7440296582001614898L;

	public Icon[] getIcons();
}
