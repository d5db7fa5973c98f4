// Part of the stand-in Apex compiler (see README): data AST, one declared variable.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.Optional;

/**
 * One variable of a declaration, with its optional initializer; located at its name.
 */
public final class VariableDecl {
    public final Location loc;
    public final Identifier name;
    public final Optional<Expr> assignment;

    private VariableDecl(Identifier name, Optional<Expr> assignment) {
        this.loc = name.loc;
        this.name = name;
        this.assignment = assignment;
    }

    public static VariableDecl _VariableDecl(Identifier name, Optional<Expr> assignment) {
        return new VariableDecl(name, assignment);
    }
}
