// Part of the stand-in Apex compiler (see README): new T(...).
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class NewObjectExpression extends Expression {
    private final TypeRef typeRef;
    private final List<Expression> parameters;
    private final MethodInfo constructor;

    public NewObjectExpression(Location loc, TypeInfo type, TypeRef typeRef, List<Expression> parameters, MethodInfo constructor) {
        super(loc, type);
        this.typeRef = typeRef;
        this.parameters = adoptAll(parameters);
        this.constructor = constructor;
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    public List<Expression> getParameters() {
        return parameters;
    }

    /** The constructor called, or null when T is not a compiled class. */
    public MethodInfo getConstructor() {
        return constructor;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, parameters);
        }
        visitor.visitEnd(this, scope);
    }
}
