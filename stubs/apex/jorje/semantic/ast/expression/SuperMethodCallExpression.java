// Part of the stand-in Apex compiler (see README): super(...) in a constructor.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class SuperMethodCallExpression extends Expression {
    private final List<Expression> inputParameters;
    private final MethodInfo method;

    public SuperMethodCallExpression(Location loc, TypeInfo type, List<Expression> inputParameters, MethodInfo method) {
        super(loc, type);
        this.inputParameters = adoptAll(inputParameters);
        this.method = method;
    }

    public List<Expression> getInputParameters() {
        return inputParameters;
    }

    public MethodInfo getMethod() {
        return method;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, inputParameters);
        }
        visitor.visitEnd(this, scope);
    }
}
