// Part of the stand-in Apex compiler (see README): SOQL data AST, FromClause.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * FROM; the location is the keyword's. An item missing after a comma is null.
 */
public final class FromClause {
    public final Location loc;
    public final List<FromExpr> exprs;
    public final Optional<Identifier> scope;

    public FromClause(Location loc, List<FromExpr> exprs, Optional<Identifier> scope) {
        this.loc = loc;
        this.exprs = exprs;
        this.scope = scope;
    }
}
