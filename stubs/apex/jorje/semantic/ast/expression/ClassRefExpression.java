// Part of the stand-in Apex compiler (see README): T.class.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class ClassRefExpression extends Expression {
    private final TypeRef typeRef;

    public ClassRefExpression(Location loc, TypeInfo type, TypeRef typeRef) {
        super(loc, type);
        this.typeRef = typeRef;
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }
}
