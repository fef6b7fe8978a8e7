package eltabex.domain;

/**
 * An object with a name.
 */
public interface INamed {
	/**
	 * Composite.get and Composite.find look objects up by this name.
	 */
	String getName();

	void setName(String name);
}
