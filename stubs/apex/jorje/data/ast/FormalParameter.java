// Part of the stand-in Apex compiler (see README): data AST, a method parameter.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;

/**
 * A parameter of a method or a catch clause, located at its name.
 */
public final class FormalParameter {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final TypeRef type;
    public final Identifier name;

    public FormalParameter(List<Modifier> modifiers, TypeRef type, Identifier name) {
        this.loc = name.loc;
        this.modifiers = modifiers;
        this.type = type;
        this.name = name;
    }

    public TypeRef getType() {
        return type;
    }
}
