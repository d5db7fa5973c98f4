// Part of the stand-in Apex compiler (see README): new Account(Name = 'x').
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class NewKeyValueObjectExpression extends Expression {
    private final TypeRef typeRef;
    private final List<NameValueParameter> parameters;

    public NewKeyValueObjectExpression(Location loc, TypeInfo type, TypeRef typeRef, List<NameValueParameter> parameters) {
        super(loc, type);
        this.typeRef = typeRef;
        this.parameters = adoptAll(parameters);
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    public List<NameValueParameter> getParameters() {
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
