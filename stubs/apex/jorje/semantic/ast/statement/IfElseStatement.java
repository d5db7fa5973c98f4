// Part of the stand-in Apex compiler (see README): if / else.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class IfElseStatement extends Statement {
    private final Expression condition;
    private final Statement ifStatement;
    private final Statement elseStatement;

    public IfElseStatement(Location loc, Expression condition, Statement ifStatement, Statement elseStatement) {
        super(loc);
        this.condition = adopt(condition);
        this.ifStatement = adopt(ifStatement);
        this.elseStatement = adopt(elseStatement);
    }

    public Expression getCondition() {
        return condition;
    }

    public Statement getIfStatement() {
        return ifStatement;
    }

    /** The else branch, or null. */
    public Statement getElseStatement() {
        return elseStatement;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, condition, ifStatement, elseStatement);
        }
        visitor.visitEnd(this, scope);
    }
}
