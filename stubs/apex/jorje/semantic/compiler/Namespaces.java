// Part of the stand-in Apex compiler (see README): Namespace factory.
package apex.jorje.semantic.compiler;

public final class Namespaces {
    public static final Namespace EMPTY = new Namespace("");

    private Namespaces() {
    }

    /** The namespace of that name; null or "" gives EMPTY. */
    public static Namespace create(String name) {
        return name == null || name.isEmpty() ? EMPTY : new Namespace(name);
    }
}
