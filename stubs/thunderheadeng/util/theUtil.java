// Stand-in for the vendor library class thunderheadeng.util.theUtil (not available): written from its callers.
package thunderheadeng.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

/**
 * Small static helpers: null-safe equality and hashing, filtering, mapping, tolerant comparisons.
 */
public final class theUtil {
	private theUtil() {
	}

	/** Null-safe equality; arrays are compared element by element. */
	public static boolean equal(Object a, Object b) {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		if (a.getClass().isArray() && b.getClass().isArray())
			return Objects.deepEquals(a, b);
		return a.equals(b);
	}

	/** Null-safe hash code. */
	public static int hashCode(Object o) {
		return o == null ? 0 : o.hashCode();
	}

	/** @return the elements of c that are instances of cls. */
	@SuppressWarnings("unchecked")
	public static <U> List<U> filter(Collection<?> c, Class<U> cls) {
		List<U> result = new ArrayList<>();
		for (Object o : c)
			if (cls.isInstance(o))
				result.add((U) o);
		return result;
	}

	/** @return the elements of c the predicate accepts. */
	@SuppressWarnings("unchecked")
	public static <U> List<U> filter(Collection<? extends U> c, Predicate<? super U> p) {
		List<U> result = new ArrayList<>();
		for (U o : c)
			if (((Predicate<U>) p).test(o))
				result.add(o);
		return result;
	}

	public static <A, B> List<B> map(Collection<? extends A> c, Function<? super A, ? extends B> f) {
		List<B> result = new ArrayList<>(c.size());
		for (A a : c)
			result.add(f.apply(a));
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(Collection<? extends T> c, Class<T> cls) {
		return c.toArray((T[]) Array.newInstance(cls, c.size()));
	}

	public static int[] toIntArray(Collection<Integer> c) {
		int[] result = new int[c.size()];
		int i = 0;
		for (Integer v : c)
			result[i++] = v;
		return result;
	}

	/** @return true if v is within eps of 0. */
	public static boolean eq0(double v, double eps) {
		return Math.abs(v) <= eps;
	}

	/** @return true if v is below 0 by more than eps. */
	public static boolean lt0(double v, double eps) {
		return v < -eps;
	}

	/** @return true if a is greater than b by more than eps. */
	public static boolean gt(double a, double b, double eps) {
		return a - b > eps;
	}

	/** @return true if a is less than b by more than eps. */
	public static boolean lt(double a, double b, double eps) {
		return b - a > eps;
	}

	/** @return the angle rounded to the nearest multiple of step, in unit. */
	public static UnitDouble roundAngle(UnitDouble angle, UnitDouble step, Unit unit) {
		double s = step.getValue(unit);
		return new UnitDouble(Math.rint(angle.getValue(unit) / s) * s, unit);
	}

	/** @return a deep copy of obj made by serializing it. */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T serialCopy(T obj) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(obj);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}
}
