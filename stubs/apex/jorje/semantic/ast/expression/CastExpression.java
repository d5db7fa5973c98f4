// Part of the stand-in Apex compiler (see README): (T) x.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class CastExpression extends Expression {
    private final TypeRef typeRef;
    private final Expression expression;

    public CastExpression(Location loc, TypeInfo type, TypeRef typeRef, Expression expression) {
        super(loc, type);
        this.typeRef = typeRef;
        this.expression = adopt(expression);
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, expression);
        }
        visitor.visitEnd(this, scope);
    }
}
