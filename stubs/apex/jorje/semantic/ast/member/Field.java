// Part of the stand-in Apex compiler (see README): one field of a field declaration.
package apex.jorje.semantic.ast.member;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.variable.Variable;

/** Located at its name; {@code Integer a = 1, b;} gives two Fields. */
public class Field extends AstNode {
    private final ModifierNode modifiers;
    private final Variable fieldInfo;
    private final Expression initializer;

    public Field(Location loc, ModifierNode modifiers, Variable fieldInfo, Expression initializer) {
        super(loc);
        this.modifiers = adopt(modifiers);
        this.fieldInfo = fieldInfo;
        this.initializer = adopt(initializer);
    }

    public ModifierNode getModifiers() {
        return modifiers;
    }

    public Variable getFieldInfo() {
        return fieldInfo;
    }

    /** The initial value, or Expression.NOOP. */
    public Expression getInitializer() {
        return initializer;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, modifiers, initializer);
        }
        visitor.visitEnd(this, scope);
    }
}
