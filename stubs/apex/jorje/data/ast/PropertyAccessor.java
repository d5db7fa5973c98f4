// Part of the stand-in Apex compiler (see README): data AST, a property get or set accessor.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * A {@code get} or {@code set} accessor, located at its keyword; no stmnt for {@code get;}.
 */
public final class PropertyAccessor {
    public final Location loc;
    public final List<Modifier> modifiers;
    public final Optional<Stmnt> stmnt;

    public PropertyAccessor(Location loc, List<Modifier> modifiers, Optional<Stmnt> stmnt) {
        this.loc = loc;
        this.modifiers = modifiers;
        this.stmnt = stmnt;
    }
}
