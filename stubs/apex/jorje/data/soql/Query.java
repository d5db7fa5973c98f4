// Part of the stand-in Apex compiler (see README): SOQL data AST, Query.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

import java.util.Optional;

/**
 * A query; clauses not written are empty (from is null).
 */
public final class Query {
    public final Location loc;
    public final SelectClause select;
    public final FromClause from;
    public final Optional<WhereClause> where;
    public final Optional<WithClause> with;
    public final Optional<WithIdentifierClause> withIdentifier;
    public final Optional<GroupByClause> groupBy;
    public final Optional<OrderByClause> orderBy;
    public final Optional<LimitClause> limit;
    public final Optional<OffsetClause> offset;
    public final Optional<TrackingType> tracking;
    public final boolean forUpdate;

    public Query(Location loc,
            SelectClause select,
            FromClause from,
            Optional<WhereClause> where,
            Optional<WithClause> with,
            Optional<WithIdentifierClause> withIdentifier,
            Optional<GroupByClause> groupBy,
            Optional<OrderByClause> orderBy,
            Optional<LimitClause> limit,
            Optional<OffsetClause> offset,
            Optional<TrackingType> tracking,
            boolean forUpdate) {
        this.loc = loc;
        this.select = select;
        this.from = from;
        this.where = where;
        this.with = with;
        this.withIdentifier = withIdentifier;
        this.groupBy = groupBy;
        this.orderBy = orderBy;
        this.limit = limit;
        this.offset = offset;
        this.tracking = tracking;
        this.forUpdate = forUpdate;
    }
}
