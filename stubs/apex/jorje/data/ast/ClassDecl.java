// Part of the stand-in Apex compiler (see README): data AST, a class declaration.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * A class, located at its name; bodyLoc runs from its opening brace to just after its closing one.
 */
public final class ClassDecl {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final Identifier name;
    public final Optional<TypeRef> superClass;
    public final List<TypeRef> interfaces;
    public final List<BlockMember> members;
    public final Location bodyLoc;

    public ClassDecl(List<Modifier> modifiers, Identifier name, Optional<TypeRef> superClass,
                     List<TypeRef> interfaces, List<BlockMember> members, Location bodyLoc) {
        this.loc = name.loc;
        this.modifiers = modifiers;
        this.name = name;
        this.superClass = superClass;
        this.interfaces = interfaces;
        this.members = members;
        this.bodyLoc = bodyLoc;
    }
}
