package eltabex.domain.particle;

import java.io.Serializable;

/**
 * How particles are coloured in Smokeview.
 */
public interface IColoring extends Serializable {
}
