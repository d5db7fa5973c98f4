// Part of the stand-in Apex compiler (see README): a call into Java code; never produced from Apex source.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class JavaMethodCallExpression extends Expression {
    private final List<Identifier> names;
    private final List<Expression> parameters;

    public JavaMethodCallExpression(Location loc, TypeInfo type, List<Identifier> names, List<Expression> parameters) {
        super(loc, type);
        this.names = names;
        this.parameters = adoptAll(parameters);
    }

    public List<Identifier> getNames() {
        return names;
    }

    public List<Expression> getParameters() {
        return parameters;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, parameters);
        }
        visitor.visitEnd(this, scope);
    }
}
