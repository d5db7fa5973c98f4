// Part of the stand-in Apex compiler (see README): data AST, a reference to a type.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A type as written: dotted names, type arguments of the last name, and array brackets
 * ({@code Integer[]} has arrayDimensions 1). The location runs from the first name to the last
 * character of the type.
 */
public final class TypeRef {
    public final Location loc;
    public final List<Identifier> names;
    public final List<TypeRef> typeArguments;
    public final int arrayDimensions;

    public TypeRef(Location loc, List<Identifier> names, List<TypeRef> typeArguments, int arrayDimensions) {
        this.loc = loc;
        this.names = names;
        this.typeArguments = typeArguments;
        this.arrayDimensions = arrayDimensions;
    }

    public List<Identifier> getNames() {
        return names;
    }

    public List<TypeRef> getTypeArguments() {
        return typeArguments;
    }

    /** The type as Apex writes it, e.g. "Map<String, List<Integer>>". */
    @Override
    public String toString() {
        String name = names.stream().map(Identifier::getValue).collect(Collectors.joining("."));
        if (!typeArguments.isEmpty()) {
            name += typeArguments.stream().map(TypeRef::toString).collect(Collectors.joining(", ", "<", ">"));
        }
        return name + "[]".repeat(arrayDimensions);
    }
}
