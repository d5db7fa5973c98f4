// Part of the stand-in Apex compiler (see README): SOQL data AST, WhereClause.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * WHERE; the location is the keyword's, expr null while not typed yet.
 */
public final class WhereClause {
    public final Location loc;
    public final WhereExpr expr;

    public WhereClause(Location loc, WhereExpr expr) {
        this.loc = loc;
        this.expr = expr;
    }
}
