// Part of the stand-in Apex compiler (see README): the namespace a source is compiled in.
package apex.jorje.semantic.compiler;

/** A namespace name; "" is the default (no) namespace. Names compare ignoring case. */
public final class Namespace {
    private final String name;

    Namespace(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return name.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Namespace && ((Namespace) o).name.equalsIgnoreCase(name);
    }

    @Override
    public int hashCode() {
        return name.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
