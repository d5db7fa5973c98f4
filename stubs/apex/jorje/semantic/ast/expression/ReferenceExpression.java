// Part of the stand-in Apex compiler (see README): the receiver of a dotted name or call.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/**
 * What comes before the last name of {@code a.b.c} or {@code a.b.m()}: a dotted expression, if any
 * ({@code foo().x}, {@code this.x}), then variable names, each with the variable it resolved to
 * (names and variables line up one to one). A leading type name ({@code Foo.x}) is not among the
 * names: it makes the context STATIC. The type is the receiver's.
 */
public class ReferenceExpression extends Expression {
    private final IdentifierContext context;
    private final List<Identifier> names;
    private final List<Variable> variables;
    private final Expression dottedExpression;

    public ReferenceExpression(Location loc, TypeInfo type, IdentifierContext context, List<Identifier> names,
                               List<Variable> variables, Expression dottedExpression) {
        super(loc, type);
        this.context = context;
        this.names = names;
        this.variables = variables;
        this.dottedExpression = adopt(dottedExpression);
    }

    public IdentifierContext getContext() {
        return context;
    }

    public List<Identifier> getNames() {
        return names;
    }

    public List<Variable> getVariables() {
        return variables;
    }

    /** The expression the names are read from, or Expression.NOOP. */
    public Expression getDottedExpression() {
        return dottedExpression;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, dottedExpression);
        }
        visitor.visitEnd(this, scope);
    }
}
