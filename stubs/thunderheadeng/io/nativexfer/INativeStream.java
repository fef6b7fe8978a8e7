// Stand-in for the vendor library interface thunderheadeng.io.nativexfer.INativeStream (not available): written from its callers.
package thunderheadeng.io.nativexfer;

/** The stream through which a display hands its data to the native renderer. */
public interface INativeStream {
	/** Writes a reference to an object the renderer knows (a camera, a material, render options), or null. */
	void write(Object obj);

	void writeBoolean(boolean b);

	void writeBooleans(boolean[] b);

	void writeInt(int i);

	void writeInts(int[] i);

	void writeFloat(float f);

	void writeFloats(float[] f);

	void writeDoubles(double[] d);
}
