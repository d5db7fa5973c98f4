// Part of the stand-in Apex compiler (see README): data AST, a name with its location.
package apex.jorje.data.ast;

import apex.jorje.data.Location;

/**
 * A name as written in source; its location covers the name only.
 */
public final class Identifier implements apex.jorje.data.Identifier {
    public final Location loc;
    public final String value;

    public Identifier(Location loc, String value) {
        this.loc = loc;
        this.value = value;
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
