// Part of the stand-in Apex compiler (see README): one k => v of a map literal.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class MapEntryNode extends AstNode {
    private final Expression key;
    private final Expression value;

    public MapEntryNode(Location loc, Expression key, Expression value) {
        super(loc);
        this.key = adopt(key);
        this.value = adopt(value);
    }

    public Expression getKey() {
        return key;
    }

    public Expression getValue() {
        return value;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, key, value);
        }
        visitor.visitEnd(this, scope);
    }
}
