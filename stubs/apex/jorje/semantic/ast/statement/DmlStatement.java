// Part of the stand-in Apex compiler (see README): a DML statement (insert, update, upsert, delete, undelete, merge).
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.List;

public class DmlStatement extends Statement {
    private final String operation;
    private final List<Expression> expressions;

    public DmlStatement(Location loc, String operation, List<Expression> expressions) {
        super(loc);
        this.operation = operation;
        this.expressions = adoptAll(expressions);
    }

    /** The DML keyword, lower case. */
    public String getOperation() {
        return operation;
    }

    public List<Expression> getExpressions() {
        return expressions;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, expressions);
        }
        visitor.visitEnd(this, scope);
    }
}
