// Part of the stand-in Apex compiler (see README): the base of the expression nodes.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

public abstract class Expression extends AstNode {
    /** Stands for an absent expression (no initializer, no return value ...); never traversed. */
    public static final Expression NOOP = new Expression(Locations.NONE, TypeInfos.VOID) {
        @Override
        public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        }
    };

    private final TypeInfo type;

    protected Expression(Location loc, TypeInfo type) {
        super(loc);
        this.type = type;
    }

    /** The type of the value; unresolved when the compiler could not tell. */
    public TypeInfo getType() {
        return type;
    }

    /** The node this expression is part of: its parent expression, statement or member. */
    public AstNode getDefiningNode() {
        return getParent();
    }
}
