// Part of the stand-in Apex compiler (see README): return.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class ReturnStatement extends Statement {
    private final Expression expression;

    public ReturnStatement(Location loc, Expression expression) {
        super(loc);
        this.expression = adopt(expression);
    }

    /** The returned value, or Expression.NOOP. */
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
