// Part of the stand-in Apex compiler (see README): a class, interface or enum declaration.
package apex.jorje.semantic.ast.compilation;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/**
 * A type declaration, located at its name. Its members (fields, properties, methods, inner types)
 * are its children in source order, after its modifiers.
 */
public abstract class Compilation extends AstNode {
    private final ModifierNode modifiers;
    private final TypeInfo definingType;
    private final Location bodyLoc;
    private final List<AstNode> members;

    protected Compilation(Location loc, ModifierNode modifiers, TypeInfo definingType, Location bodyLoc,
                          List<AstNode> members) {
        super(loc);
        this.modifiers = adopt(modifiers);
        this.definingType = definingType;
        this.bodyLoc = bodyLoc;
        this.members = adoptAll(members);
    }

    public ModifierNode getModifiers() {
        return modifiers;
    }

    /** The declared type itself. */
    @Override
    public TypeInfo getDefiningType() {
        return definingType;
    }

    /** From the opening brace to just after the closing one. */
    public Location getBodyLoc() {
        return bodyLoc;
    }

    public List<AstNode> getMembers() {
        return members;
    }
}
