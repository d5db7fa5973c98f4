// Part of the stand-in Apex compiler (see README): a use of a variable (local, parameter, field, property, enum value).
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;

/** Located at the name; the names before it, if any, are its reference context. */
public class VariableExpression extends Expression {
    private final ReferenceExpression referenceContext;
    private final Identifier identifier;
    private final Variable variable;

    public VariableExpression(Location loc, TypeInfo type, ReferenceExpression referenceContext, Identifier identifier, Variable variable) {
        super(loc, type);
        this.referenceContext = adopt(referenceContext);
        this.identifier = identifier;
        this.variable = variable;
    }

    public ReferenceExpression getReferenceContext() {
        return referenceContext;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    /** The variable named; an unresolved one (location NONE) if none. */
    public Variable getVariable() {
        return variable;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, referenceContext);
        }
        visitor.visitEnd(this, scope);
    }
}
