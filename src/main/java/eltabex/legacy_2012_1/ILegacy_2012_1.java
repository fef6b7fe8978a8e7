package eltabex.legacy_2012_1;

/**
 * A class of the 2012 version that converts itself to its current form; {@link LegacyDictionary_2012_1} calls it
 * once per instance.
 * 
 * @param <T>
 *            the current class the instance becomes.
 */
public interface ILegacy_2012_1<T> {
	T fromLegacy(LegacyDictionary_2012_1 dictionary);
}
