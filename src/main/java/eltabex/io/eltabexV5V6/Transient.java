/*
 * Nested Surface and Material subclasses whose no-argument constructors pass "Transient" to their
 * superclass constructors.
 */
package eltabex.io.eltabexV5V6;

public class Transient {
    public static class Surface extends eltabex.domain.boundcond.surf.Surface {
        public Surface() {
            super("Transient");
        }
    }

    public static class Material extends eltabex.domain.boundcond.mat.Material {
        public Material() {
            super("Transient");
        }

    }
}
