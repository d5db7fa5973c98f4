// Part of the stand-in Apex compiler (see README): data AST, postfix operators.
package apex.jorje.data.ast;

/**
 * Postfix operators; symbol is the operator as written.
 */
public enum PostfixOp {
    INC("++"),
    DEC("--");

    public final String symbol;

    PostfixOp(String symbol) {
        this.symbol = symbol;
    }
}
