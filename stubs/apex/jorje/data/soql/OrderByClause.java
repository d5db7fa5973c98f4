// Part of the stand-in Apex compiler (see README): SOQL data AST, OrderByClause.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

import java.util.List;

/**
 * ORDER BY; the location is the keywords'. An item missing after a comma is null.
 */
public final class OrderByClause {
    public final Location loc;
    public final List<OrderByExpr> exprs;

    public OrderByClause(Location loc, List<OrderByExpr> exprs) {
        this.loc = loc;
        this.exprs = exprs;
    }
}
