// Part of the stand-in Apex compiler (see README): a literal.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class LiteralExpression extends Expression {
    private final LiteralType literalType;
    private final Object literal;

    public LiteralExpression(Location loc, TypeInfo type, LiteralType literalType, Object literal) {
        super(loc, type);
        this.literalType = literalType;
        this.literal = literal;
    }

    public LiteralType getLiteralType() {
        return literalType;
    }

    public Object getLiteral() {
        return literal;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }
}
