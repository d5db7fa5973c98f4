// Part of the stand-in Apex compiler (see README): x instanceof T.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class InstanceOfExpression extends Expression {
    private final Expression expression;
    private final TypeRef typeRef;

    public InstanceOfExpression(Location loc, TypeInfo type, Expression expression, TypeRef typeRef) {
        super(loc, type);
        this.expression = adopt(expression);
        this.typeRef = typeRef;
    }

    public Expression getExpression() {
        return expression;
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, expression);
        }
        visitor.visitEnd(this, scope);
    }
}
