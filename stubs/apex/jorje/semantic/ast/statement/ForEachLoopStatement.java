// Part of the stand-in Apex compiler (see README): a for-each loop, for (T x : items).
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.variable.Variable;

public class ForEachLoopStatement extends Statement {
    private final Identifier name;
    private final Variable variable;
    private final Expression iterable;
    private final Statement body;

    public ForEachLoopStatement(Location loc, Identifier name, Variable variable, Expression iterable, Statement body) {
        super(loc);
        this.name = name;
        this.variable = variable;
        this.iterable = adopt(iterable);
        this.body = adopt(body);
    }

    public Identifier getName() {
        return name;
    }

    /** The loop variable. */
    public Variable getVariable() {
        return variable;
    }

    public Expression getIterable() {
        return iterable;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, iterable, body);
        }
        visitor.visitEnd(this, scope);
    }
}
