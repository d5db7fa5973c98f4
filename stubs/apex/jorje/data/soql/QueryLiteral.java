// Part of the stand-in Apex compiler (see README): SOQL data AST, QueryLiteral.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * A literal value in a condition; value holds the text as written where no other type fits.
 */
public abstract class QueryLiteral {
    public final Location loc;

    private QueryLiteral(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(QueryString x);
        T _case(QueryNumber x);
        T _case(QueryDate x);
        T _case(QueryDateTime x);
        T _case(QueryTime x);
        T _case(QueryTrue x);
        T _case(QueryFalse x);
        T _case(QueryNull x);
        T _case(QueryDateFormula x);
        T _case(QueryMultiCurrency x);
    }

    public static QueryLiteral _QueryString(Location loc, String value) {
        return new QueryString(loc, value);
    }

    public static QueryLiteral _QueryNumber(Location loc, BigDecimal value) {
        return new QueryNumber(loc, value);
    }

    public static QueryLiteral _QueryDate(Location loc, String value) {
        return new QueryDate(loc, value);
    }

    public static QueryLiteral _QueryDateTime(Location loc, String value) {
        return new QueryDateTime(loc, value);
    }

    public static QueryLiteral _QueryTime(Location loc, String value) {
        return new QueryTime(loc, value);
    }

    public static QueryLiteral _QueryTrue(Location loc) {
        return new QueryTrue(loc);
    }

    public static QueryLiteral _QueryFalse(Location loc) {
        return new QueryFalse(loc);
    }

    public static QueryLiteral _QueryNull(Location loc) {
        return new QueryNull(loc);
    }

    public static QueryLiteral _QueryDateFormula(Location loc, Identifier name, Optional<Integer> n) {
        return new QueryDateFormula(loc, name, n);
    }

    public static QueryLiteral _QueryMultiCurrency(Location loc, String currency, BigDecimal value) {
        return new QueryMultiCurrency(loc, currency, value);
    }

    public static final class QueryString extends QueryLiteral {
        public final String value;

        QueryString(Location loc, String value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryNumber extends QueryLiteral {
        public final BigDecimal value;

        QueryNumber(Location loc, BigDecimal value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryDate extends QueryLiteral {
        public final String value;

        QueryDate(Location loc, String value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryDateTime extends QueryLiteral {
        public final String value;

        QueryDateTime(Location loc, String value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryTime extends QueryLiteral {
        public final String value;

        QueryTime(Location loc, String value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryTrue extends QueryLiteral {
        QueryTrue(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryFalse extends QueryLiteral {
        QueryFalse(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryNull extends QueryLiteral {
        QueryNull(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryDateFormula extends QueryLiteral {
        public final Identifier name;
        public final Optional<Integer> n;

        QueryDateFormula(Location loc, Identifier name, Optional<Integer> n) {
            super(loc);
            this.name = name;
            this.n = n;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class QueryMultiCurrency extends QueryLiteral {
        public final String currency;
        public final BigDecimal value;

        QueryMultiCurrency(Location loc, String currency, BigDecimal value) {
            super(loc);
            this.currency = currency;
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
