// Part of the stand-in Apex compiler (see README): SOQL data AST, WhereUnaryOp.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * NOT before a condition.
 */
public final class WhereUnaryOp {
    public final Location loc;

    public WhereUnaryOp(Location loc) {
        this.loc = loc;
    }
}
