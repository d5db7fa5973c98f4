// Part of the stand-in Apex compiler (see README): a field, property, enum value, parameter or local.
package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A named value. A name that resolved to nothing is an unresolved Variable: type unresolved,
 * location NONE, member type LOCAL.
 */
public class Variable implements Member {
    private final Type memberType;
    private final String name;
    private final TypeInfo type;
    private final TypeInfo definingType;
    private final Location loc;
    private final ModifierGroup modifiers;
    private final boolean resolved;

    public Variable(Type memberType, String name, TypeInfo type, TypeInfo definingType, Location loc,
                    ModifierGroup modifiers, boolean resolved) {
        this.memberType = memberType;
        this.name = name;
        this.type = type;
        this.definingType = definingType;
        this.loc = loc;
        this.modifiers = modifiers;
        this.resolved = resolved;
    }

    @Override
    public Type getMemberType() {
        return memberType;
    }

    @Override
    public String getName() {
        return name;
    }

    public TypeInfo getType() {
        return type;
    }

    @Override
    public TypeInfo getDefiningType() {
        return definingType;
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    @Override
    public ModifierGroup getModifiers() {
        return modifiers;
    }

    public boolean isResolved() {
        return resolved;
    }

    @Override
    public String toString() {
        return type + " " + name;
    }
}
