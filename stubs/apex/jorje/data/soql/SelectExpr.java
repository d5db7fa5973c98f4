// Part of the stand-in Apex compiler (see README): SOQL data AST, SelectExpr.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;

import java.util.Optional;

/**
 * An item of the select list: a field (maybe a function of one, maybe aliased), COUNT() or a
 * subquery.
 */
public abstract class SelectExpr {
    private SelectExpr() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(SelectColumnExpr x);
        T _case(SelectCountExpr x);
        T _case(SelectInnerQuery x);
    }

    public static SelectExpr _SelectColumnExpr(Field field, Optional<Identifier> alias) {
        return new SelectColumnExpr(field, alias);
    }

    public static SelectExpr _SelectCountExpr(Location loc) {
        return new SelectCountExpr(loc);
    }

    public static SelectExpr _SelectInnerQuery(Location loc, Query query) {
        return new SelectInnerQuery(loc, query);
    }

    public static final class SelectColumnExpr extends SelectExpr {
        public final Field field;
        public final Optional<Identifier> alias;

        SelectColumnExpr(Field field, Optional<Identifier> alias) {
            this.field = field;
            this.alias = alias;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class SelectCountExpr extends SelectExpr {
        public final Location loc;

        SelectCountExpr(Location loc) {
            this.loc = loc;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class SelectInnerQuery extends SelectExpr {
        public final Location loc;
        public final Query query;

        SelectInnerQuery(Location loc, Query query) {
            this.loc = loc;
            this.query = query;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
