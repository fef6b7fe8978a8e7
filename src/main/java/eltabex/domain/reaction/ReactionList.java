/*
 * A composite list that holds Reaction objects, titled with the localized "Reactions".
 */
package eltabex.domain.reaction;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's reactions.
 */
public class ReactionList extends Composite<Reaction> {
	static final long serialVersionUID = 1L;

	public ReactionList() {
		super(Intl.intl("Reactions"), Reaction.class);
	}
}
