// Part of the stand-in Apex compiler (see README): a :bound Apex expression inside a query.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class BindExpression extends Expression {
    private final Expression expression;

    public BindExpression(Location loc, TypeInfo type, Expression expression) {
        super(loc, type);
        this.expression = adopt(expression);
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
