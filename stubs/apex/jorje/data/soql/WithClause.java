// Part of the stand-in Apex compiler (see README): SOQL data AST, WithClause.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;

/**
 * WITH name = value, or WITH DATA CATEGORY ... (its filters are not kept).
 */
public abstract class WithClause {
    public final Location loc;

    private WithClause(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(WithValue x);
        T _case(WithDataCategories x);
    }

    public static WithClause _WithValue(Location loc, Identifier name, QueryExpr value) {
        return new WithValue(loc, name, value);
    }

    public static WithClause _WithDataCategories(Location loc) {
        return new WithDataCategories(loc);
    }

    public static final class WithValue extends WithClause {
        public final Identifier name;
        public final QueryExpr value;

        WithValue(Location loc, Identifier name, QueryExpr value) {
            super(loc);
            this.name = name;
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WithDataCategories extends WithClause {
        WithDataCategories(Location loc) {
            super(loc);
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
