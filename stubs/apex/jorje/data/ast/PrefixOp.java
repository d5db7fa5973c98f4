// Part of the stand-in Apex compiler (see README): data AST, prefix operators.
package apex.jorje.data.ast;

/**
 * Prefix operators; symbol is the operator as written.
 */
public enum PrefixOp {
    POSITIVE("+"),
    NEGATIVE("-"),
    NOT("!"),
    BITWISE_NOT("~"),
    INC("++"),
    DEC("--");

    public final String symbol;

    PrefixOp(String symbol) {
        this.symbol = symbol;
    }
}
