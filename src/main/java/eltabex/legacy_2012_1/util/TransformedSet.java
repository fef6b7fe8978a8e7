/*
 * Gives a transformed view the Set type without adding any uniqueness check of its own. Set
 * behaviour therefore rests on the backing collection and on a transformer that keeps distinct
 * elements distinct.
 */
package eltabex.legacy_2012_1.util;

import java.util.Collection;
import java.util.Set;

public class TransformedSet<OType, TType> extends TransformedCollection<OType, TType> implements Set<TType> {
	
	public TransformedSet(Collection<OType> c, ITransformer<OType, TType> transformer) {
		super(c, transformer);
	}

	public TransformedSet(Collection<OType> c,
            ITransformer<OType, TType> transformer,
            ITransformer<TType, OType> invTransformer,
            Class<TType> transformedType)
	{
		super(c, transformer, invTransformer, transformedType);
	}
}
