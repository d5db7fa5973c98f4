// Part of the stand-in Apex compiler (see README): a property with its accessors.
package apex.jorje.semantic.ast.member;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.statement.BlockStatement;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.member.variable.Variable;

import java.util.Optional;

/** Located at its name. An accessor written without a body ({@code get;}) has no block; accessors are traversed in source order. */
public class Property extends AstNode {
    private final ModifierNode modifiers;
    private final Variable fieldInfo;
    private final BlockStatement getter;
    private final BlockStatement setter;

    public Property(Location loc, ModifierNode modifiers, Variable fieldInfo, BlockStatement getter,
                    BlockStatement setter) {
        super(loc);
        this.modifiers = adopt(modifiers);
        this.fieldInfo = fieldInfo;
        this.getter = adopt(getter);
        this.setter = adopt(setter);
    }

    public ModifierGroup getModifiers() {
        return modifiers.getModifiers();
    }

    public ModifierNode getModifierNode() {
        return modifiers;
    }

    public Variable getFieldInfo() {
        return fieldInfo;
    }

    public Optional<BlockStatement> getGetter() {
        return Optional.ofNullable(getter);
    }

    public Optional<BlockStatement> getSetter() {
        return Optional.ofNullable(setter);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            boolean setterFirst = getter != null && setter != null
                    && setter.getLoc().getStartIndex() < getter.getLoc().getStartIndex();
            traverseAll(visitor, scope, modifiers, setterFirst ? setter : getter, setterFirst ? getter : setter);
        }
        visitor.visitEnd(this, scope);
    }
}
