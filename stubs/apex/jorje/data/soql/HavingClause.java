// Part of the stand-in Apex compiler (see README): SOQL data AST, HavingClause.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * HAVING; the location is the keyword's, expr null while not typed yet.
 */
public final class HavingClause {
    public final Location loc;
    public final WhereExpr expr;

    public HavingClause(Location loc, WhereExpr expr) {
        this.loc = loc;
        this.expr = expr;
    }
}
