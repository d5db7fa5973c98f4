// Part of the stand-in Apex compiler (see README): a method call.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/** Located at the method name. An unresolved call holds an unresolved MethodInfo (location NONE). */
public class MethodCallExpression extends Expression {
    private final ReferenceExpression referenceContext;
    private final Identifier nameUsed;
    private final List<Expression> inputParameters;
    private final MethodInfo method;
    private final TypeInfo referenceType;

    public MethodCallExpression(Location loc, TypeInfo type, ReferenceExpression referenceContext, Identifier nameUsed, List<Expression> inputParameters, MethodInfo method, TypeInfo referenceType) {
        super(loc, type);
        this.referenceContext = adopt(referenceContext);
        this.nameUsed = nameUsed;
        this.inputParameters = adoptAll(inputParameters);
        this.method = method;
        this.referenceType = referenceType;
    }

    public ReferenceExpression getReferenceContext() {
        return referenceContext;
    }

    public Identifier getNameUsed() {
        return nameUsed;
    }

    public List<Expression> getInputParameters() {
        return inputParameters;
    }

    public MethodInfo getMethod() {
        return method;
    }

    /** The type the method is looked up in: the receiver's, or the enclosing class's. */
    public TypeInfo getReferenceType() {
        return referenceType;
    }

    public String getMethodName() {
        return nameUsed.getValue();
    }

    public boolean isResolved() {
        return method.isResolved();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, referenceContext, inputParameters);
        }
        visitor.visitEnd(this, scope);
    }
}
