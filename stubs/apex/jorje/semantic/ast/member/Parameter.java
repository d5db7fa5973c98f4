// Part of the stand-in Apex compiler (see README): a formal parameter of a method.
package apex.jorje.semantic.ast.member;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;

/** Located at its name. */
public class Parameter extends AstNode {
    private final ModifierNode modifiers;
    private final Identifier name;
    private final Variable variable;

    public Parameter(ModifierNode modifiers, Identifier name, Variable variable) {
        super(name.getLoc());
        this.modifiers = adopt(modifiers);
        this.name = name;
        this.variable = variable;
    }

    public TypeInfo getType() {
        return variable.getType();
    }

    public Identifier getName() {
        return name;
    }

    public Variable getVariable() {
        return variable;
    }

    public ModifierGroup getModifiers() {
        return modifiers.getModifiers();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, modifiers);
        }
        visitor.visitEnd(this, scope);
    }
}
