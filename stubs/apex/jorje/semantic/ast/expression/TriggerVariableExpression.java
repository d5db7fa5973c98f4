// Part of the stand-in Apex compiler (see README): Trigger.new and the other trigger context variables.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class TriggerVariableExpression extends Expression {
    private final Identifier variable;

    public TriggerVariableExpression(Location loc, TypeInfo type, Identifier variable) {
        super(loc, type);
        this.variable = variable;
    }

    public Identifier getVariable() {
        return variable;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }
}
