// Part of the stand-in Apex compiler (see README): SOQL data AST, GroupByClause.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * GROUP BY; the location is the keywords'.
 */
public final class GroupByClause {
    public final Location loc;
    public final Optional<GroupByType> type;
    public final List<GroupByExpr> exprs;
    public final Optional<HavingClause> having;

    public GroupByClause(Location loc,
            Optional<GroupByType> type,
            List<GroupByExpr> exprs,
            Optional<HavingClause> having) {
        this.loc = loc;
        this.type = type;
        this.exprs = exprs;
        this.having = having;
    }
}
