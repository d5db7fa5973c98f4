// Part of the stand-in Apex compiler (see README): the modifiers of a declaration, as a node.
package apex.jorje.semantic.ast.modifier;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

public class ModifierNode extends AstNode {
    private final ModifierGroup modifiers;

    public ModifierNode(Location loc, ModifierGroup modifiers) {
        super(loc);
        this.modifiers = modifiers;
        adoptAll(modifiers.getAnnotations());
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, modifiers.getAnnotations());
        }
        visitor.visitEnd(this, scope);
    }
}
