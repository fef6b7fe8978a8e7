/*
 * Wraps an iterator and applies the transformer to each element only as next is called. hasNext
 * and remove go straight to the wrapped iterator, so remove deletes the source element.
 */
package eltabex.legacy_2012_1.util;

import java.util.Iterator;

public class TransformIterator<OType, TType> implements Iterator<TType> {

	private final Iterator<OType> d_iterator;
	private final ITransformer<OType, TType> d_transformer;
	public TransformIterator(Iterator<OType> iterator, ITransformer<OType, TType> transformer)
	{
		d_iterator = iterator;
		d_transformer = transformer;
	}
	
	@Override
	public boolean hasNext() {
		return d_iterator.hasNext();
	}

	@Override
	public TType next() {
		return d_transformer.transform(d_iterator.next());
	}

	@Override
	public void remove() {
		d_iterator.remove();
	}

}
