// Part of the stand-in Apex compiler (see README): data AST, an interface declaration.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;

/**
 * An interface, located at its name; bodyLoc runs from its opening brace to just after its closing
 * one.
 */
public final class InterfaceDecl {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final Identifier name;
    public final List<TypeRef> superInterfaces;
    public final List<BlockMember> members;
    public final Location bodyLoc;

    public InterfaceDecl(List<Modifier> modifiers, Identifier name, List<TypeRef> superInterfaces,
                         List<BlockMember> members, Location bodyLoc) {
        this.loc = name.loc;
        this.modifiers = modifiers;
        this.name = name;
        this.superInterfaces = superInterfaces;
        this.members = members;
        this.bodyLoc = bodyLoc;
    }
}
