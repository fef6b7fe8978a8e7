/*
 * Keeps a list in a single Object whose shape depends on size: null when empty, the element itself
 * for one, and an Object[] or an ArrayList for more. Each static method inspects that shape. add,
 * clear and set can return a different object, so callers must store the returned value in place
 * of the old one.
 */
package eltabex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Lightweight ArrayList.
 */
public class LWArrayList {

	@SuppressWarnings("unchecked")
	public static <T> Object newList(Collection<? extends T> contents) {
		// An empty input is stored as null, which is the only case isEmpty reports as empty.
		if (contents.isEmpty())
			return null;

		// The shape is told apart by type, so an element that is itself an Object[] or a List
		// would be read as the container.
		if (contents.size() == 1)
			return contents.iterator().next();

		return new ArrayList<>(contents);
	}

	public static <T> Object add(Object lwList, T obj) {
		if (lwList == null)
			return obj;

		Object ret = lwList;
		if (lwList instanceof Object[]) {

			Object[] objs = (Object[]) lwList;

			// add grows arrays one slot at a time. When an array already holds 10 elements, adding
			// the 11th moves the contents into an ArrayList of 11.
			if (objs.length == 10) {

				// grow to arraylist
				List<T> newList = new ArrayList<T>(objs.length + 1);
				newList.addAll(Arrays.asList((T[]) objs));
				newList.add(obj);
				ret = newList;

			} else {

				// resize the array
				objs = (Object[]) resizeArray(objs, objs.length + 1);
				objs[objs.length - 1] = obj;
				ret = objs;
			}

		} else if (lwList instanceof List) {

			@SuppressWarnings("unchecked")
			List<T> objs = (List<T>) (lwList);
			// The list is changed in place and the same reference is returned.
			objs.add(obj);

		} else {

			// A single stored element becomes a two-element array.
			ret = new Object[] { lwList, obj };
		}

		return ret;
	}

	/**
	 * Resize the array to be the specified size. Copies as many elements as
	 * previously held into the array.
	 */
	private static Object[] resizeArray(Object[] objs, int i) {
		Object[] ret = new Object[i];
		for (int ii = 0; ii < objs.length; ii++) {
			ret[ii] = objs[ii];
		}
		return ret;
	}

	/**
	 * Returns null; the caller must assign it for the list to become empty.
	 */
	public static Object clear(Object lwList) {
		// all references are lost
		return null;
	}

	public static int size(Object lwList) {

		if (lwList == null)
			return 0;

		if (lwList instanceof Object[]) {
			return ((Object[]) lwList).length;
		}

		if (lwList instanceof List) {
			List<?> objs = (List<?>) lwList;
			return objs.size();

		} else {
			// one object
			return 1;
		}
	}

	public static boolean isEmpty(Object lwList) {
		return lwList == null ? true : false;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object lwList, int i) throws IndexOutOfBoundsException {
		if (lwList == null) {
			throw new IndexOutOfBoundsException();
		} else if (lwList instanceof Object[]) {
			Object[] objs = (Object[]) (lwList);
			return (T) objs[i];
		} else if (lwList instanceof List) {
			@SuppressWarnings("unchecked")
			List<T> objs = (List<T>) (lwList);
			return objs.get(i);
		} else {
			// A single stored element has only index 0.
			if (i > 0 || i < 0)
				throw new IndexOutOfBoundsException();
			return (T) lwList;
		}
	}

	public static <T> Object set(Object lwList, int i, T t) throws IndexOutOfBoundsException {
		if (lwList == null) {
			throw new IndexOutOfBoundsException();
		} else if (lwList instanceof Object[]) {
			Object[] objs = (Object[]) (lwList);
			// Arrays and lists are updated in place, and the same reference is returned.
			objs[i] = t;
		} else if (lwList instanceof List) {
			@SuppressWarnings("unchecked")
			List<T> objs = (List<T>) (lwList);
			objs.set(i, t);
		} else if (i <= 0 && i >= 0) {
			lwList = t;
		} else {
			throw new IndexOutOfBoundsException();
		}
		return lwList;
	}
}
