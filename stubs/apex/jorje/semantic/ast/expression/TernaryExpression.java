// Part of the stand-in Apex compiler (see README): c ? a : b.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class TernaryExpression extends Expression {
    private final Expression condition;
    private final Expression trueExpression;
    private final Expression falseExpression;

    public TernaryExpression(Location loc, TypeInfo type, Expression condition, Expression trueExpression, Expression falseExpression) {
        super(loc, type);
        this.condition = adopt(condition);
        this.trueExpression = adopt(trueExpression);
        this.falseExpression = adopt(falseExpression);
    }

    public Expression getCondition() {
        return condition;
    }

    public Expression getTrueExpression() {
        return trueExpression;
    }

    public Expression getFalseExpression() {
        return falseExpression;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, condition, trueExpression, falseExpression);
        }
        visitor.visitEnd(this, scope);
    }
}
