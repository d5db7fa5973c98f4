// Part of the stand-in Apex compiler (see README): data AST, comparison and boolean operators.
package apex.jorje.data.ast;

/**
 * Comparison and boolean operators; symbol is the operator as written.
 */
public enum BooleanOp {
    DOUBLE_EQUAL("=="),
    TRIPLE_EQUAL("==="),
    NOT_EQUAL("!="),
    ALT_NOT_EQUAL("<>"),
    NOT_TRIPLE_EQUAL("!=="),
    LESS_THAN("<"),
    GREATER_THAN(">"),
    LESS_THAN_EQUAL("<="),
    GREATER_THAN_EQUAL(">="),
    AND("&&"),
    OR("||");

    public final String symbol;

    BooleanOp(String symbol) {
        this.symbol = symbol;
    }
}
