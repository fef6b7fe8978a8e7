package eltabex.gui.comboboxes;

import java.util.function.Predicate;

import eltabex.domain.particle.Particle;
import eltabex.domain.particle.ParticleList;

/**
 * Choice of one of the model's particles.
 */
public class ParticleComboBox extends PyroComboBox<Particle> {
	/**
	 * @param noneLbl
	 *            the text of a first, null item; null for no such item.
	 * @param filter
	 *            the particles offered; null for all.
	 */
	public ParticleComboBox(ParticleList particles, String noneLbl, Predicate<? super Particle> filter) {
		super(particles, noneLbl, Particle.class);
		if (filter != null)
			setFilter(filter);
	}
}
