// Part of the stand-in Apex compiler (see README): data AST, a method or constructor declaration.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * A method, located at its name. A constructor has no type; an abstract or interface method has no
 * body (stmnt).
 */
public final class MethodDecl {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final Optional<TypeRef> type;
    public final Identifier name;
    public final List<FormalParameter> formalParameters;
    public final Optional<Stmnt> stmnt;

    public MethodDecl(List<Modifier> modifiers, Optional<TypeRef> type, Identifier name,
                      List<FormalParameter> formalParameters, Optional<Stmnt> stmnt) {
        this.loc = name.loc;
        this.modifiers = modifiers;
        this.type = type;
        this.name = name;
        this.formalParameters = formalParameters;
        this.stmnt = stmnt;
    }
}
