// Part of the stand-in Apex compiler (see README): one declared local variable.
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.variable.Variable;

/** Located at the name. */
public class VariableDeclaration extends Statement {
    private final Identifier name;
    private final Variable localInfo;
    private final Expression expression;

    public VariableDeclaration(Location loc, Identifier name, Variable localInfo, Expression expression) {
        super(loc);
        this.name = name;
        this.localInfo = localInfo;
        this.expression = adopt(expression);
    }

    public Identifier getName() {
        return name;
    }

    public Variable getLocalInfo() {
        return localInfo;
    }

    /** The initial value, or Expression.NOOP. */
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
