package eltabex.legacy_2012_1.util;

/** Maps an object to another. */
public interface ITransformer<OType, TType> {
	TType transform(OType obj);
}
