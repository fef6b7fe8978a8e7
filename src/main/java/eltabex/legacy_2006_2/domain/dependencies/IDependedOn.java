package eltabex.legacy_2006_2.domain.dependencies;

/**
 * An object others refer to (e.g. a particle class a sprinkler sprays): it cannot be removed or renamed without
 * updating its {@link IDependent}s.
 */
public interface IDependedOn {
}
