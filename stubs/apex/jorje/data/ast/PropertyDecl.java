// Part of the stand-in Apex compiler (see README): data AST, a property declaration.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * A property such as {@code public Integer size { get; private set; }}, located at its name.
 */
public final class PropertyDecl {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final TypeRef type;
    public final Identifier name;
    public final Optional<PropertyAccessor> getter;
    public final Optional<PropertyAccessor> setter;

    public PropertyDecl(List<Modifier> modifiers, TypeRef type, Identifier name,
                        Optional<PropertyAccessor> getter, Optional<PropertyAccessor> setter) {
        this.loc = name.loc;
        this.modifiers = modifiers;
        this.type = type;
        this.name = name;
        this.getter = getter;
        this.setter = setter;
    }
}
