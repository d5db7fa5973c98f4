// Part of the stand-in Apex compiler (see README): SOQL data AST, OffsetClause.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

/**
 * OFFSET with a number or a bind expression; the location runs from OFFSET to the value (value
 * null while not typed yet).
 */
public abstract class OffsetClause {
    public final Location loc;

    private OffsetClause(Location loc) {
        this.loc = loc;
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(OffsetValue x);
        T _case(OffsetExpr x);
    }

    public static OffsetClause _OffsetValue(Location loc, Integer value) {
        return new OffsetValue(loc, value);
    }

    public static OffsetClause _OffsetExpr(Location loc, apex.jorje.data.ast.Expr expr) {
        return new OffsetExpr(loc, expr);
    }

    public static final class OffsetValue extends OffsetClause {
        public final Integer value;

        OffsetValue(Location loc, Integer value) {
            super(loc);
            this.value = value;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class OffsetExpr extends OffsetClause {
        public final apex.jorje.data.ast.Expr expr;

        OffsetExpr(Location loc, apex.jorje.data.ast.Expr expr) {
            super(loc);
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
