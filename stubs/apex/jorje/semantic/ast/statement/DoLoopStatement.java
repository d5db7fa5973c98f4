// Part of the stand-in Apex compiler (see README): a do-while loop.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class DoLoopStatement extends Statement {
    private final Statement body;
    private final Expression condition;

    public DoLoopStatement(Location loc, Statement body, Expression condition) {
        super(loc);
        this.body = adopt(body);
        this.condition = adopt(condition);
    }

    public Statement getBody() {
        return body;
    }

    public Expression getCondition() {
        return condition;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, body, condition);
        }
        visitor.visitEnd(this, scope);
    }
}
