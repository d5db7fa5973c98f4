// Part of the stand-in Apex compiler (see README): data AST, assignment operators.
package apex.jorje.data.ast;

/**
 * Assignment operators; symbol is the operator as written.
 */
public enum AssignmentOp {
    EQUALS("="),
    ADDITION_EQUALS("+="),
    SUBTRACTION_EQUALS("-="),
    MULTIPLICATION_EQUALS("*="),
    DIVISION_EQUALS("/="),
    AND_EQUALS("&="),
    OR_EQUALS("|="),
    XOR_EQUALS("^="),
    LEFT_SHIFT_EQUALS("<<="),
    RIGHT_SHIFT_EQUALS(">>="),
    UNSIGNED_RIGHT_SHIFT_EQUALS(">>>=");

    public final String symbol;

    AssignmentOp(String symbol) {
        this.symbol = symbol;
    }
}
