package eltabex.gui.comboboxes;

import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.SprayModelMgr;
import eltabex.domain.particle.Particle;

/**
 * Choice of one of the model's spray models.
 */
public class SprayModelComboBox extends PyroComboBox<SprayModel> {
	public SprayModelComboBox(SprayModelMgr models) {
		super(models, SprayModel.class);
	}

	/** Selects the first spray model whose particles are of the given type, if there is one. */
	public void selectFirstOfType(Particle.Type type) {
		for (int i = 0; i < getItemCount(); i++) {
			SprayModel m = getItemAt(i);
			if (m != null && m.getParticle() != null && m.getParticle().isType(type)) {
				setSelectedIndex(i);
				return;
			}
		}
	}
}
