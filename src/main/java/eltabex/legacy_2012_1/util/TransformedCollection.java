/*
 * Presents a collection of one type as a collection of another by transforming each element during
 * iteration, while size, isEmpty and clear act directly on the backing collection. With an inverse
 * transformer, add, remove and contains convert the argument back and work on the backing
 * collection. Without one they use the AbstractCollection defaults: add is unsupported, and remove
 * and contains scan the transformed elements with equals.
 */
package eltabex.legacy_2012_1.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class TransformedCollection<OType, TType> extends AbstractCollection<TType> {

	private final Collection<OType> d_collection;
	private final ITransformer<OType, TType> d_transformer;
	private final Class<TType> d_transformedType;
	private final ITransformer<TType, OType> d_invTransformer;
	public TransformedCollection(Collection<OType> collection, ITransformer<OType, TType> transformer)
	{
		this(collection, transformer, null, null);
	}
	
	public TransformedCollection(Collection<OType> collection, ITransformer<OType, TType> transformer, ITransformer<TType, OType> invTransformer, Class<TType> type)
	{
		d_collection = collection;
		d_transformer = transformer;
		d_invTransformer = invTransformer;
		d_transformedType = type;
		// remove and contains need the type to check an argument before casting it for the inverse
		// transformer.
		assert(d_invTransformer == null || d_transformedType != null);
	}
	
	@Override
	public Iterator<TType> iterator() {
		return new TransformIterator<OType, TType>(d_collection.iterator(), d_transformer);
	}
	
	@Override
	public boolean add(TType obj)
	{
		if (d_invTransformer != null)
			return d_collection.add(d_invTransformer.transform(obj));
		return super.add(obj);
	}
	
	@Override
	public boolean remove(Object obj)
	{
		if (d_invTransformer != null)
		{
			// null goes to the backing collection unchanged, without passing through the inverse
			// transformer.
			if (obj == null)
				return d_collection.remove(null);
			else if (d_transformedType.isInstance(obj))
				return d_collection.remove(d_invTransformer.transform((TType)obj));
			return false;
		}
		return super.remove(obj);
	}

	@Override
	public boolean contains(Object obj)
	{
		if (d_invTransformer != null)
		{
			if (obj == null)
				return d_collection.contains(null);
			else if (d_transformedType.isInstance(obj))
				return d_collection.contains(d_invTransformer.transform((TType)obj));
			return false;
		}
		return super.contains(obj);
	}

	@Override
	public boolean isEmpty()
	{
		return d_collection.isEmpty();
	}

	@Override
	public int size() {
		return d_collection.size();
	}
	
	@Override
	public void clear()
	{
		d_collection.clear();
	}

}
