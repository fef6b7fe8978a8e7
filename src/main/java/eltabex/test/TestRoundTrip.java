package eltabex.test;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

import junit.framework.TestCase;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.Serialized;
import eltabex.domain.SimParams;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSParseException;

import thunderheadeng.io.FilenameManager;

/**
 * Tests that round trip imports of FDS files are complete.
 */
public class TestRoundTrip extends TestCase {
	static {
		new EltaBex(false);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Name of the test
	 */
	public TestRoundTrip(String name) {
		super(name);
	}

	protected void tearDown() {
	}

	// --------------------------------------------------------------------------------------------
	// Round trip imports of the test FDS files.

	/** Test the block fds file. */
	public void test_blockFds() throws Throwable {
		URL url = this.getClass().getResource("testfiles/block.fds");
		compareRoundTripImportFds(url);
	}

	/** Test the burner fds file. */
	public void test_burnerFds() throws Throwable {
		URL url = this.getClass().getResource("testfiles/burner.fds");
		compareRoundTripImportFds(url);
	}

	/** Test the JetFan fds file. */
	public void test_jetFanFds() throws Throwable {
		URL url = this.getClass().getResource("testfiles/JetFan.fds");
		compareRoundTripImportFds(url);
	}

	/** Test the smoke fds file. */
	public void test_smokeFds() throws Throwable {
		URL url = this.getClass().getResource("testfiles/smoke.fds");
		compareRoundTripImportFds(url);
	}

	/** Test the switchgear fds file. */
	public void test_switchgearFds() throws Throwable {
		URL url = this.getClass().getResource("testfiles/switchgear.fds");
		compareRoundTripImportFds(url);
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Compare a round trip import of an FDS file. Import an FDS file, export it out as an FDS file and then read
	 * it back in. Compare the first import with the export/import.
	 * 
	 * @param url
	 *            URL of the fds file.
	 */
	private void compareRoundTripImportFds(URL url) throws Throwable {
		// import fds
		File origFdsFile = new File(url.toURI());
		PyroMod origPyroMod = readFDSFile(origFdsFile.getAbsolutePath());
		Serialized origSer = (Serialized) origPyroMod.getLockObj();

		// temporary file to export to
		File newFdsFile = File.createTempFile(FilenameManager.splitFilename(origFdsFile.getName())[0], null);
		newFdsFile.deleteOnExit();

		FDS.newRenderer(origPyroMod).renderFile(newFdsFile, EltaBex.getApp().getFDSRenderProps());

		// Import the copy.
		PyroMod newPyroMod = readFDSFile(newFdsFile.getAbsolutePath());

		// Verify the import
		assertTrue(isSerialziedEqual((Serialized) newPyroMod.getLockObj(), origSer));
	}

	// --------------------------------------------------------------------------------------------

	/**
	 * Read a FDS file.
	 * 
	 * @param filename
	 *            FDS filename.
	 */
	public PyroMod readFDSFile(String filename) throws IOException, FDSParseException {
		PyroMod origPyroMod = new PyroMod(true);
		FDS.newParser(FDS.V6).parseFile(filename, origPyroMod).warningReport.showWarnings(true);
		return origPyroMod;
	}

	/**
	 * @return true if two Serialized objects equal. Used for testing roundtrip FDS imports/exports
	 */
	public boolean isSerialziedEqual(Serialized newSer, Serialized oldSer) throws IllegalArgumentException,
	IllegalAccessException {
		int failCount = 0;
		boolean isEqual = false;
		boolean boolVal = false;

		final Field[] fields = Serialized.class.getFields();

		for (Field member : fields) {
			final Object objSer = member.get(newSer);
			final Object objOldSer = member.get(oldSer);

			// only composite fields are compared
			if (objSer instanceof Composite<?>) {
				objOldSer.getClass().getName();
				boolVal = isCompositeEqual((Composite<IPyroObject>) objOldSer, (Composite<IPyroObject>) objSer);
				System.out.printf("newSer.%s.equals(oldSer.%s): %s%n", member.getName(), member.getName(), boolVal);
				// show failures
				if (!boolVal) {
					failCount++;
					isCompositeEqual((Composite<IPyroObject>) objOldSer, (Composite<IPyroObject>) objSer, true);
				}
			}
		}

		isEqual = (failCount == 0);

		return isEqual;
	}

	public boolean isCompositeEqual(Composite<IPyroObject> oldVal, Composite<IPyroObject> newVal) {
		return isCompositeEqual(oldVal, newVal, false);
	}

	public boolean isCompositeEqual(Composite<IPyroObject> oldVal, Composite<IPyroObject> newVal, boolean showErrors) {
		int equalCount = 0;
		boolean boolVal = false;

		Collection<IPyroObject> flatOld = oldVal.flatten();
		Collection<IPyroObject> flatNew = newVal.flatten();

		// if unequal elements then equals will fail automatically
		// return false and report error
		if (flatOld.size() != flatNew.size()) {
			if (showErrors)
				System.err.printf("     %s: Composite objects do not have the same number of elements.%n", oldVal
						.getType().getSimpleName());

			return false;
		}

		Iterator<IPyroObject> oldIt = flatOld.iterator();
		Iterator<IPyroObject> newIt = flatNew.iterator();

		while (oldIt.hasNext()) {
			IPyroObject oldObj = oldIt.next();
			IPyroObject newObj = newIt.next();

			boolVal = false;

			if (DeepEquals.deepEquals(oldObj, newObj, showErrors)) {
				equalCount++;
				boolVal = true;
			}

			if (showErrors) {
				String className = oldObj.getClass().getSimpleName();
				String comboName = "";

				if (oldObj instanceof NamedPyroObject) {
					comboName = ((NamedPyroObject) oldObj).getName();
				} else {
					comboName = oldObj.toString();
				}

				String[] simpleNames = comboName.split("[\\W]");
				String shortName = simpleNames[simpleNames.length - 1];

				if (!boolVal) {
					System.out.printf("     %s.equals(%s): %s%n", className, className, boolVal);
					System.out.println("          Name: " + shortName);
				}
			}
		}

		boolVal = equalCount == flatOld.size() ? true : false;
		return boolVal;
	}

	// --------------------------------------------------------------------------------------------
	// DeepEquals class

	public static class DeepEquals {
		private static Set<Object> d_checked;

		/**
		 * Compares two objects for equality via a deep compare. Uses the class's own equals method if it declares one,
		 * otherwise compares the declared fields of the class and of its super classes.
		 * 
		 * @return true if all fields of the two objects are equal, else false.
		 */
		public static boolean deepEquals(Object a, Object b, boolean showErrors) {
			if (a == b) return true;
			if (a == null || b == null) return false;
			if (a.getClass() != b.getClass()) return false;

			d_checked = Collections.newSetFromMap(new IdentityHashMap<>());
			if (checkDeclaredEquals(a.getClass())) return a.equals(b);
			return checkFields(a, b, showErrors);
		}

		private static void showNullMessage(String className, String strType, Object object) {
			System.err.printf("     Null Object: %s     Class: %s     Comparing Value: %s%n", className, strType,
					object);
		}

		private static boolean checkFields(Object a, Object b, boolean showErrors) {
			if (a == b) { // same object
				return true;
			} else if (a == null) {
				if (showErrors) showNullMessage(b.toString(), b.getClass().getSimpleName(), b);

				return false; // early exit
			} else if (b == null) {
				if (showErrors) showNullMessage(a.toString(), a.getClass().getSimpleName(), a);

				return false; // early exit
			}

			if (!d_checked.add(a)) // compared already, or being compared higher up (a cycle)
				return true;

			int member_count = 0;
			int class_match_count = 0;
			Class<?> curClass = a.getClass();

			while (curClass != null) {
				int subMemCount = curClass.getDeclaredFields().length;
				int subMemberMatch = 0;

				for (Field field : curClass.getDeclaredFields()) {
					if (checkSingleField(curClass, field, a, b, showErrors))
						subMemberMatch++;
				}

				if (subMemberMatch == subMemCount) class_match_count++;
				curClass = curClass.getSuperclass();

				member_count++;
			}

			if (class_match_count == member_count)
				return true;
			else
				return false;
		} // checkFields

		/**
		 * Compares a single field of the two objects.
		 */
		private static boolean checkSingleField(Class<?> aCurClass, Field aField, Object a, Object b, boolean showErrors) {
			boolean curStatus = false;

			boolean access = aField.isAccessible();
			Object obj1;
			Object obj2;

			try {
				aField.setAccessible(true);

				if (Modifier.isStatic(aField.getModifiers()) || Modifier.isTransient(aField.getModifiers()))
					return true;

				obj1 = aField.get(a);
				obj2 = aField.get(b);

				// identical obj test, break out
				if (obj1 == obj2) return true;

				if (aField.getType().isPrimitive()) {
					Class<?> type = aField.getType();
					if (type == Boolean.TYPE)
						curStatus = ((Boolean) aField.getBoolean(a)).equals(aField.get(b));
					else if (type == Character.TYPE)
						curStatus = ((Character) aField.getChar(a)).equals(aField.get(b));
					else if (type == Byte.TYPE)
						curStatus = ((Byte) aField.getByte(a)).equals(aField.get(b));
					else if (type == Short.TYPE)
						curStatus = ((Short) aField.getShort(a)).equals(aField.get(b));
					else if (type == Integer.TYPE)
						curStatus = ((Integer) aField.getInt(a)).equals(aField.get(b));
					else if (type == Long.TYPE)
						curStatus = ((Long) aField.getLong(a)).equals(aField.get(b));
					else if (type == Float.TYPE)
						curStatus = ((Float) aField.getFloat(a)).equals(aField.get(b));
					else if (type == Double.TYPE)
						curStatus = ((Double) aField.getDouble(a)).equals(aField.get(b));
					else
						curStatus = false;
				} else if (checkDeclaredEquals(aField.getType())) {
					if (aField.get(a).equals(aField.get(b)))
						return true;
					else {
						if (showErrors) {
							System.err.println("    The equals method didn't work for: " + aField.getType());
							System.err.printf("        object1: %s  object2: %s%n", aField.get(a), aField.get(b));
						}
					}

				} else if (!checkFields(aField.get(a), aField.get(b), showErrors)) {
					return false;
				} else {
					return true;
				}
			} catch (Throwable ex) {
				System.err.printf("          Exception:  %s:%s%n", ex.getClass().getName(), ex.getMessage());
				System.err.printf("             Class: %s  Field: %s%n", aCurClass.getName(), aField.getName());
				return false;
			} finally {
				aField.setAccessible(access);
			}

			return curStatus;
		}

		private static boolean checkDeclaredEquals(Class<?> clazz) {
			if (clazz.isInterface()) return false;
			if (clazz == SimParams.class) return false;
			for (Method method : clazz.getDeclaredMethods()) {
				if (method.getName().equals("equals")) return true;
			}
			return false;
		}

		public static int hashCode(Object object) {
			return object.hashCode();
		}
	} // class DeepEquals
}
