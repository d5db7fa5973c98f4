// Part of the stand-in Apex compiler (see README): -x, !x, ++x ...
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.PrefixOp;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class PrefixExpression extends Expression {
    private final PrefixOp op;
    private final Expression expression;

    public PrefixExpression(Location loc, TypeInfo type, PrefixOp op, Expression expression) {
        super(loc, type);
        this.op = op;
        this.expression = adopt(expression);
    }

    public PrefixOp getOp() {
        return op;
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
