// Part of the stand-in Apex compiler (see README): data AST, arithmetic, bitwise and shift operators.
package apex.jorje.data.ast;

/**
 * Arithmetic, bitwise and shift operators; symbol is the operator as written.
 */
public enum BinaryOp {
    ADDITION("+"),
    SUBTRACTION("-"),
    MULTIPLICATION("*"),
    DIVISION("/"),
    LEFT_SHIFT("<<"),
    RIGHT_SHIFT(">>"),
    UNSIGNED_RIGHT_SHIFT(">>>"),
    BITWISE_AND("&"),
    BITWISE_OR("|"),
    BITWISE_XOR("^");

    public final String symbol;

    BinaryOp(String symbol) {
        this.symbol = symbol;
    }
}
