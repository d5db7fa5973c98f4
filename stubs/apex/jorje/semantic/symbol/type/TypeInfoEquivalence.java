// Part of the stand-in Apex compiler (see README): type equality.
package apex.jorje.semantic.symbol.type;

public final class TypeInfoEquivalence {
    private TypeInfoEquivalence() {
    }

    /** Same type: the names (with type arguments) match ignoring case. */
    public static boolean isEquivalent(TypeInfo a, TypeInfo b) {
        return a != null && b != null && a.getApexName().equalsIgnoreCase(b.getApexName());
    }
}
