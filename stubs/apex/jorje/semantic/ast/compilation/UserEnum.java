// Part of the stand-in Apex compiler (see README): an enum (its values are fields of its type) declaration.
package apex.jorje.semantic.ast.compilation;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class UserEnum extends Compilation {
    public UserEnum(Location loc, ModifierNode modifiers, TypeInfo definingType, Location bodyLoc, List<AstNode> members) {
        super(loc, modifiers, definingType, bodyLoc, members);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseAll(visitor, scope, getModifiers(), getMembers());
        }
        visitor.visitEnd(this, scope);
    }
}
