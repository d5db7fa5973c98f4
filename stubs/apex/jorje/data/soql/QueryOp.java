// Part of the stand-in Apex compiler (see README): SOQL data AST, QueryOp.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * A comparison operator of a condition.
 */
public abstract class QueryOp {
    public final Location loc;

    private QueryOp(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(QueryIncludes x);
        T _case(QueryExcludes x);
        T _case(QueryEqual x);
        T _case(QueryDoubleEqual x);
        T _case(QueryTripleEqual x);
        T _case(QueryNotEqual x);
        T _case(QueryNotTripleEqual x);
        T _case(QueryLike x);
        T _case(QueryLessThanEqual x);
        T _case(QueryGreaterThanEqual x);
        T _case(QueryLessThan x);
        T _case(QueryGreaterThan x);
        T _case(QueryIn x);
        T _case(QueryNotIn x);
    }

    public static QueryOp _QueryIncludes(Location loc) {
        return new QueryIncludes(loc);
    }

    public static QueryOp _QueryExcludes(Location loc) {
        return new QueryExcludes(loc);
    }

    public static QueryOp _QueryEqual(Location loc) {
        return new QueryEqual(loc);
    }

    public static QueryOp _QueryDoubleEqual(Location loc) {
        return new QueryDoubleEqual(loc);
    }

    public static QueryOp _QueryTripleEqual(Location loc) {
        return new QueryTripleEqual(loc);
    }

    public static QueryOp _QueryNotEqual(Location loc) {
        return new QueryNotEqual(loc);
    }

    public static QueryOp _QueryNotTripleEqual(Location loc) {
        return new QueryNotTripleEqual(loc);
    }

    public static QueryOp _QueryLike(Location loc) {
        return new QueryLike(loc);
    }

    public static QueryOp _QueryLessThanEqual(Location loc) {
        return new QueryLessThanEqual(loc);
    }

    public static QueryOp _QueryGreaterThanEqual(Location loc) {
        return new QueryGreaterThanEqual(loc);
    }

    public static QueryOp _QueryLessThan(Location loc) {
        return new QueryLessThan(loc);
    }

    public static QueryOp _QueryGreaterThan(Location loc) {
        return new QueryGreaterThan(loc);
    }

    public static QueryOp _QueryIn(Location loc) {
        return new QueryIn(loc);
    }

    public static QueryOp _QueryNotIn(Location loc) {
        return new QueryNotIn(loc);
    }

    public static final class QueryIncludes extends QueryOp {
        QueryIncludes(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryExcludes extends QueryOp {
        QueryExcludes(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryEqual extends QueryOp {
        QueryEqual(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryDoubleEqual extends QueryOp {
        QueryDoubleEqual(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryTripleEqual extends QueryOp {
        QueryTripleEqual(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryNotEqual extends QueryOp {
        QueryNotEqual(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryNotTripleEqual extends QueryOp {
        QueryNotTripleEqual(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryLike extends QueryOp {
        QueryLike(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryLessThanEqual extends QueryOp {
        QueryLessThanEqual(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryGreaterThanEqual extends QueryOp {
        QueryGreaterThanEqual(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryLessThan extends QueryOp {
        QueryLessThan(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryGreaterThan extends QueryOp {
        QueryGreaterThan(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryIn extends QueryOp {
        QueryIn(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryNotIn extends QueryOp {
        QueryNotIn(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
