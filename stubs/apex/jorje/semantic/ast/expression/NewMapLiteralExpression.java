// Part of the stand-in Apex compiler (see README): new Map<...>{k => v, ...}.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class NewMapLiteralExpression extends Expression {
    private final TypeRef typeRef;
    private final List<MapEntryNode> entries;

    public NewMapLiteralExpression(Location loc, TypeInfo type, TypeRef typeRef, List<MapEntryNode> entries) {
        super(loc, type);
        this.typeRef = typeRef;
        this.entries = adoptAll(entries);
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    public List<MapEntryNode> getEntries() {
        return entries;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, entries);
        }
        visitor.visitEnd(this, scope);
    }
}
