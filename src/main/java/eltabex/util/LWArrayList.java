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
		if (contents.isEmpty())
			return null;

		if (contents.size() == 1)
			return contents.iterator().next();

		return new ArrayList<>(contents);
	}

	public static <T> Object add(Object hm, T obj) {
		if (hm == null)
			return obj;

		Object ret = hm;
		if (hm instanceof Object[]) {

			Object[] objs = (Object[]) hm;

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

		} else if (hm instanceof List) {

			@SuppressWarnings("unchecked")
			List<T> objs = (List<T>) (hm);
			objs.add(obj);

		} else {

			ret = new Object[] { hm, obj };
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

	public static Object clear(Object hm) {
		// all references are lost
		return null;
	}

	public static int size(Object hm) {

		if (hm == null)
			return 0;

		if (hm instanceof Object[]) {
			return ((Object[]) hm).length;
		}

		if (hm instanceof List) {
			List<?> objs = (List<?>) hm;
			return objs.size();

		} else {
			// one object
			return 1;
		}
	}

	public static boolean isEmpty(Object hm) {
		return hm == null ? true : false;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object hm, int i) throws IndexOutOfBoundsException {
		if (hm == null) {
			throw new IndexOutOfBoundsException();
		} else if (hm instanceof Object[]) {
			Object[] objs = (Object[]) (hm);
			return (T) objs[i];
		} else if (hm instanceof List) {
			@SuppressWarnings("unchecked")
			List<T> objs = (List<T>) (hm);
			return objs.get(i);
		} else {
			if (i > 0 || i < 0)
				throw new IndexOutOfBoundsException();
			return (T) hm;
		}
	}

	public static <T> Object set(Object hm, int i, T t) throws IndexOutOfBoundsException {
		if (hm == null) {
			throw new IndexOutOfBoundsException();
		} else if (hm instanceof Object[]) {
			Object[] objs = (Object[]) (hm);
			objs[i] = t;
		} else if (hm instanceof List) {
			@SuppressWarnings("unchecked")
			List<T> objs = (List<T>) (hm);
			objs.set(i, t);
		} else if (i <= 0 && i >= 0) {
			hm = t;
		} else {
			throw new IndexOutOfBoundsException();
		}
		return hm;
	}
}
