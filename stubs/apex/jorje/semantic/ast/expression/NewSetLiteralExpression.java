// Part of the stand-in Apex compiler (see README): new Set<...>{...}.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class NewSetLiteralExpression extends Expression {
    private final TypeRef typeRef;
    private final List<Expression> elements;

    public NewSetLiteralExpression(Location loc, TypeInfo type, TypeRef typeRef, List<Expression> elements) {
        super(loc, type);
        this.typeRef = typeRef;
        this.elements = adoptAll(elements);
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    public List<Expression> getElements() {
        return elements;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, elements);
        }
        visitor.visitEnd(this, scope);
    }
}
