// Part of the stand-in Apex compiler (see README): one name = value of a new Account(Name = 'x').
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class NameValueParameter extends AstNode {
    private final Identifier name;
    private final Expression expression;

    public NameValueParameter(Location loc, Identifier name, Expression expression) {
        super(loc);
        this.name = name;
        this.expression = adopt(expression);
    }

    public Identifier getName() {
        return name;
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
