// Part of the stand-in Apex compiler (see README): SOQL data AST, QueryExpr.
package apex.jorje.data.soql;

/**
 * The value side of a condition: a literal or a bind expression (:name).
 */
public abstract class QueryExpr {
    private QueryExpr() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(LiteralExpr x);
        T _case(ApexExpr x);
    }

    public static QueryExpr _LiteralExpr(QueryLiteral literal) {
        return new LiteralExpr(literal);
    }

    public static QueryExpr _ApexExpr(apex.jorje.data.ast.Expr expr) {
        return new ApexExpr(expr);
    }

    public static final class LiteralExpr extends QueryExpr {
        public final QueryLiteral literal;

        LiteralExpr(QueryLiteral literal) {
            this.literal = literal;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class ApexExpr extends QueryExpr {
        public final apex.jorje.data.ast.Expr expr;

        ApexExpr(apex.jorje.data.ast.Expr expr) {
            this.expr = expr;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
