// Part of the stand-in Apex compiler (see README): new Map<...>(...).
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class NewMapInitExpression extends Expression {
    private final TypeRef typeRef;
    private final Expression init;

    public NewMapInitExpression(Location loc, TypeInfo type, TypeRef typeRef, Expression init) {
        super(loc, type);
        this.typeRef = typeRef;
        this.init = adopt(init);
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    /** The argument, or Expression.NOOP. */
    public Expression getInit() {
        return init;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, init);
        }
        visitor.visitEnd(this, scope);
    }
}
