// Part of the stand-in Apex compiler (see README): reading an element, a[i].
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class ArrayLoadExpression extends Expression {
    private final Expression array;
    private final Expression index;

    public ArrayLoadExpression(Location loc, TypeInfo type, Expression array, Expression index) {
        super(loc, type);
        this.array = adopt(array);
        this.index = adopt(index);
    }

    public Expression getArray() {
        return array;
    }

    public Expression getIndex() {
        return index;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, array, index);
        }
        visitor.visitEnd(this, scope);
    }
}
