package eltabex.legacy_2012_1.thunderheadeng.gui;

/** An object that belongs to a domain (its {@link Mediator}). */
public interface IDomainObject<T extends Mediator> {
	T getDomain();

	void setDomain(T domain);
}
