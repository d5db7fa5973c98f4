// Part of the stand-in Apex compiler (see README): x++, x--.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.PostfixOp;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class PostfixExpression extends Expression {
    private final Expression expression;
    private final PostfixOp op;

    public PostfixExpression(Location loc, TypeInfo type, Expression expression, PostfixOp op) {
        super(loc, type);
        this.expression = adopt(expression);
        this.op = op;
    }

    public Expression getExpression() {
        return expression;
    }

    public PostfixOp getOp() {
        return op;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, expression);
        }
        visitor.visitEnd(this, scope);
    }
}
