// Part of the stand-in Apex compiler (see README): data AST, literal kinds.
package apex.jorje.data.ast;

/**
 * The kind of a literal. Its value in Expr.LiteralExpr: STRING a String (quotes removed, escapes
 * resolved), INTEGER an Integer, LONG a Long, DOUBLE a Double, DECIMAL a BigDecimal, TRUE/FALSE a
 * Boolean, NULL null.
 */
public enum LiteralType {
    STRING, INTEGER, LONG, DOUBLE, DECIMAL, TRUE, FALSE, NULL
}
