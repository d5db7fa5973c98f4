// Part of the stand-in Apex compiler (see README): a comparison or a boolean operation.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.BooleanOp;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class BooleanExpression extends Expression {
    private final Expression left;
    private final BooleanOp op;
    private final Expression right;

    public BooleanExpression(Location loc, TypeInfo type, Expression left, BooleanOp op, Expression right) {
        super(loc, type);
        this.left = adopt(left);
        this.op = op;
        this.right = adopt(right);
    }

    public Expression getLeft() {
        return left;
    }

    public BooleanOp getOp() {
        return op;
    }

    public Expression getRight() {
        return right;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, left, right);
        }
        visitor.visitEnd(this, scope);
    }
}
