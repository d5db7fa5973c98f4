// Part of the stand-in Apex compiler (see README): a named member: method, field, local ...
package apex.jorje.semantic.symbol.member;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.type.TypeInfo;

public interface Member {
    enum Type {
        METHOD, FIELD, PROPERTY, ENUM_VALUE, PARAMETER, LOCAL
    }

    Type getMemberType();

    /** The type whose source declares the member. */
    TypeInfo getDefiningType();

    String getName();

    /** The location of the member's name; Locations.NONE when it has no source. */
    Location getLoc();

    ModifierGroup getModifiers();
}
