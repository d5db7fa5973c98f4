// Part of the stand-in Apex compiler (see README): SOQL data AST, SelectClause.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

import java.util.List;

/**
 * SELECT; the location is the keyword's. An item missing after a comma is null.
 */
public final class SelectClause {
    public final Location loc;
    public final List<SelectExpr> exprs;

    public SelectClause(Location loc, List<SelectExpr> exprs) {
        this.loc = loc;
        this.exprs = exprs;
    }
}
