// Part of the stand-in Apex compiler (see README): a Java field; never produced from Apex source.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class JavaVariableExpression extends Expression {
    private final List<Identifier> names;

    public JavaVariableExpression(Location loc, TypeInfo type, List<Identifier> names) {
        super(loc, type);
        this.names = names;
    }

    public List<Identifier> getNames() {
        return names;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }
}
