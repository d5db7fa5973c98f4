// Part of the stand-in Apex compiler (see README): data AST, an enum declaration.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;

/**
 * An enum, located at its name; bodyLoc runs from its opening brace to just after its closing one.
 */
public final class EnumDecl {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final Identifier name;
    public final List<Identifier> members;
    public final Location bodyLoc;

    public EnumDecl(List<Modifier> modifiers, Identifier name, List<Identifier> members, Location bodyLoc) {
        this.loc = name.loc;
        this.modifiers = modifiers;
        this.name = name;
        this.members = members;
        this.bodyLoc = bodyLoc;
    }
}
