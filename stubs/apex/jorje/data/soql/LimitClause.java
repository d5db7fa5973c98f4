// Part of the stand-in Apex compiler (see README): SOQL data AST, LimitClause.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * LIMIT with a number or a bind expression; the location runs from LIMIT to the value (value null
 * while not typed yet).
 */
public abstract class LimitClause {
    public final Location loc;

    private LimitClause(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(LimitValue x);
        T _case(LimitExpr x);
    }

    public static LimitClause _LimitValue(Location loc, Integer value) {
        return new LimitValue(loc, value);
    }

    public static LimitClause _LimitExpr(Location loc, apex.jorje.data.ast.Expr expr) {
        return new LimitExpr(loc, expr);
    }

    public static final class LimitValue extends LimitClause {
        public final Integer value;

        LimitValue(Location loc, Integer value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class LimitExpr extends LimitClause {
        public final apex.jorje.data.ast.Expr expr;

        LimitExpr(Location loc, apex.jorje.data.ast.Expr expr) {
            super(loc);
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
