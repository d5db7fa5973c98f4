// Part of the stand-in Apex compiler (see README): a while loop.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class WhileLoopStatement extends Statement {
    private final Expression condition;
    private final Statement body;

    public WhileLoopStatement(Location loc, Expression condition, Statement body) {
        super(loc);
        this.condition = adopt(condition);
        this.body = adopt(body);
    }

    public Expression getCondition() {
        return condition;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, condition, body);
        }
        visitor.visitEnd(this, scope);
    }
}
