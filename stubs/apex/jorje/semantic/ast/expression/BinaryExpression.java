// Part of the stand-in Apex compiler (see README): an arithmetic, bitwise or shift operation.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.BinaryOp;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class BinaryExpression extends Expression {
    private final Expression left;
    private final BinaryOp op;
    private final Expression right;

    public BinaryExpression(Location loc, TypeInfo type, Expression left, BinaryOp op, Expression right) {
        super(loc, type);
        this.left = adopt(left);
        this.op = op;
        this.right = adopt(right);
    }

    public Expression getLeft() {
        return left;
    }

    public BinaryOp getOp() {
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
