package eltabex.domain.variant;

/**
 * One kind of value a {@link Variant} may take in a given use: its type, the name shown for it and its default.
 */
public interface IVarTypeProfile {
	Variant.Type getType();

	String getDisplayName();

	Variant getDefaultValue();
}
