// Part of the stand-in Apex compiler (see README): a C-style for loop.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.List;

public class ForLoopStatement extends Statement {
    private final VariableDeclarationStatements initDeclarations;
    private final List<Expression> initExpressions;
    private final Expression condition;
    private final List<Expression> updates;
    private final Statement body;

    public ForLoopStatement(Location loc, VariableDeclarationStatements initDeclarations, List<Expression> initExpressions, Expression condition, List<Expression> updates, Statement body) {
        super(loc);
        this.initDeclarations = adopt(initDeclarations);
        this.initExpressions = adoptAll(initExpressions);
        this.condition = adopt(condition);
        this.updates = adoptAll(updates);
        this.body = adopt(body);
    }

    /** The declared loop variables, or null. */
    public VariableDeclarationStatements getInitDeclarations() {
        return initDeclarations;
    }

    public List<Expression> getInitExpressions() {
        return initExpressions;
    }

    /** The condition, or Expression.NOOP. */
    public Expression getCondition() {
        return condition;
    }

    public List<Expression> getUpdates() {
        return updates;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, initDeclarations, initExpressions, condition, updates, body);
        }
        visitor.visitEnd(this, scope);
    }
}
