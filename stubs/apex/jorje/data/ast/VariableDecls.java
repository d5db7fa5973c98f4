// Part of the stand-in Apex compiler (see README): data AST, a variable or field declaration.
package apex.jorje.data.ast;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;

import java.util.List;

/**
 * Modifiers, a type and one or more variables, e.g. {@code private static final Integer a = 1, b;}.
 * The location runs from the type to the last variable's name.
 */
public final class VariableDecls {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final TypeRef type;
    public final List<VariableDecl> decls;

    private VariableDecls(List<Modifier> modifiers, TypeRef type, List<VariableDecl> decls) {
        this.loc = decls.isEmpty() ? type.loc : Locations.from(type.loc, decls.get(decls.size() - 1).loc);
        this.modifiers = modifiers;
        this.type = type;
        this.decls = decls;
    }

    public static VariableDecls _VariableDecls(List<Modifier> modifiers, TypeRef type, List<VariableDecl> decls) {
        return new VariableDecls(modifiers, type, decls);
    }
}
