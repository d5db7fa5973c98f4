// Part of the stand-in Apex compiler (see README): SOQL data AST, WhereExpr.
package apex.jorje.data.soql;

import apex.jorje.data.Location;

import java.util.List;

/**
 * A condition of WHERE or HAVING. A part not typed yet is null (an operand, an operator, the
 * value, the last condition after AND/OR).
 */
public abstract class WhereExpr {
    private WhereExpr() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(WhereCalcExpr x);
        T _case(WhereDistanceExpr x);
        T _case(WhereOpExpr x);
        T _case(WhereOpExprs x);
        T _case(WhereInnerExpr x);
        T _case(WhereCompoundExpr x);
        T _case(WhereUnaryExpr x);
    }

    public static WhereExpr _WhereCalcExpr(Field field1, String calc, Field field2, QueryOp op, QueryExpr expr) {
        return new WhereCalcExpr(field1, calc, field2, op, expr);
    }

    public static WhereExpr _WhereDistanceExpr(DistanceFunctionExpr distance, QueryOp op, QueryExpr expr) {
        return new WhereDistanceExpr(distance, op, expr);
    }

    public static WhereExpr _WhereOpExpr(Field field, QueryOp op, QueryExpr expr) {
        return new WhereOpExpr(field, op, expr);
    }

    public static WhereExpr _WhereOpExprs(Field field, QueryOp op, List<QueryExpr> expr) {
        return new WhereOpExprs(field, op, expr);
    }

    public static WhereExpr _WhereInnerExpr(Location loc, WhereExpr expr) {
        return new WhereInnerExpr(loc, expr);
    }

    public static WhereExpr _WhereCompoundExpr(WhereCompoundOp op, List<WhereExpr> expr) {
        return new WhereCompoundExpr(op, expr);
    }

    public static WhereExpr _WhereUnaryExpr(WhereUnaryOp op, WhereExpr expr) {
        return new WhereUnaryExpr(op, expr);
    }

    public static final class WhereCalcExpr extends WhereExpr {
        public final Field field1;
        public final String calc;
        public final Field field2;
        public final QueryOp op;
        public final QueryExpr expr;

        WhereCalcExpr(Field field1, String calc, Field field2, QueryOp op, QueryExpr expr) {
            this.field1 = field1;
            this.calc = calc;
            this.field2 = field2;
            this.op = op;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WhereDistanceExpr extends WhereExpr {
        public final DistanceFunctionExpr distance;
        public final QueryOp op;
        public final QueryExpr expr;

        WhereDistanceExpr(DistanceFunctionExpr distance, QueryOp op, QueryExpr expr) {
            this.distance = distance;
            this.op = op;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WhereOpExpr extends WhereExpr {
        public final Field field;
        public final QueryOp op;
        public final QueryExpr expr;

        WhereOpExpr(Field field, QueryOp op, QueryExpr expr) {
            this.field = field;
            this.op = op;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WhereOpExprs extends WhereExpr {
        public final Field field;
        public final QueryOp op;
        public final List<QueryExpr> expr;

        WhereOpExprs(Field field, QueryOp op, List<QueryExpr> expr) {
            this.field = field;
            this.op = op;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WhereInnerExpr extends WhereExpr {
        public final Location loc;
        public final WhereExpr expr;

        WhereInnerExpr(Location loc, WhereExpr expr) {
            this.loc = loc;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WhereCompoundExpr extends WhereExpr {
        public final WhereCompoundOp op;
        public final List<WhereExpr> expr;

        WhereCompoundExpr(WhereCompoundOp op, List<WhereExpr> expr) {
            this.op = op;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WhereUnaryExpr extends WhereExpr {
        public final WhereUnaryOp op;
        public final WhereExpr expr;

        WhereUnaryExpr(WhereUnaryOp op, WhereExpr expr) {
            this.op = op;
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
