package eltabex.legacy_2006_2.thunderheadeng.gui;

/** A change of a 2006 model object, reported to the model's views. */
public interface IDomainEvent {
	/**
	 * @return what to keep when this event is followed by other before the views are told: both, or one event
	 *         that stands for both.
	 */
	MergeResult merge(IDomainEvent other);

	/** The result of merging two events. */
	final class MergeResult {
		private static final MergeResult KEEP_BOTH = new MergeResult(null);

		private final IDomainEvent d_replacement;

		private MergeResult(IDomainEvent replacement) {
			d_replacement = replacement;
		}

		public static MergeResult keepBoth() {
			return KEEP_BOTH;
		}

		public static MergeResult replaceBoth(IDomainEvent replacement) {
			return new MergeResult(replacement);
		}

		/** @return the event that replaces both, or null if both are kept. */
		public IDomainEvent getReplacement() {
			return d_replacement;
		}
	}
}
