package eltabex.legacy_2006_2.thunderheadeng.gui;

/** An event that merges with an equal event following it, and is kept apart from others. */
public abstract class ADomainEvent implements IDomainEvent {
	@Override
	public MergeResult merge(IDomainEvent other) {
		return equals(other) ? MergeResult.replaceBoth(this) : MergeResult.keepBoth();
	}
}
