// Part of the stand-in Apex compiler (see README): SOQL data AST, WhereCompoundOp.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * AND or OR between conditions.
 */
public abstract class WhereCompoundOp {
    public final Location loc;

    private WhereCompoundOp(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(QueryAnd x);
        T _case(QueryOr x);
    }

    public static WhereCompoundOp _QueryAnd(Location loc) {
        return new QueryAnd(loc);
    }

    public static WhereCompoundOp _QueryOr(Location loc) {
        return new QueryOr(loc);
    }

    public static final class QueryAnd extends WhereCompoundOp {
        QueryAnd(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryOr extends WhereCompoundOp {
        QueryOr(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
