/*
 * Named container that holds only ProfRec entries; without an explicit name it takes the localized
 * name "Profiles".
 */
package eltabex.domain.output;

import java.io.Serializable;

import eltabex.Intl;
import eltabex.domain.Composite;

public class ProfList extends Composite<ProfRec> implements Serializable {
    static final long serialVersionUID = 1L;
	public ProfList() {
        this(Intl.intl("Profiles"));
    }

    public ProfList(String a_name) {
        super(a_name, ProfRec.class);
    }
}
